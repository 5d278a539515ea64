package com.fensavo.TravelMadeiraAppFree;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**	The table of contents menu activity
 * 
 *  The app supports multiple orientations by having separate activities for each orientation
 */
public class Listest extends ExpandableListActivity {

	/**
	 * AssetManager object to read assets.
	 */
	static AssetManager assetManager;

	private final Context context = this;

	/**	The group titles
	 */
	private String[] groups = { "Essentials", "Madeira", "Attractions", "Funchal",
			"Porto Santo Island", "Reference Maps", "Appendix" };

	/**	The group icons drawable ids
	 */
	private int[] groupsIMGID = { R.drawable.toc_essentials,
			R.drawable.toc_general, R.drawable.toc_attractions,
			R.drawable.toc_city, R.drawable.toc_small_city_park,
			R.drawable.toc_reference_map, R.drawable.toc_appendix  };

	/**	item titles
	 */
	private String[][] children = {
			{ 	"Phrasebook","Eat","Drink", "Sleep", "Stay safe", "Driving in Europe",
				"Units Conversion"
			},
			{ 	"Madeira", "History","Geography and Climate","Get in", "Get around", "Eat", "Drink","Sleep"
			},
			{ 	"Nearby Attractions on GPS Map", "Attractions Map", "A-Z List", "Top 10","View Points", "Beaches", "Surfing","Hikes"
			},
			{ 	"Funchal", "History", "Geography", "Get in", "Get around", "Attractions Map", "See", "A-Z List", "Eat", "Drink", "Sleep","Contact"
			},
			{ 	"Porto Santo Island", "Get around", "Geography", "History","See","Do","Eat","Sleep"
			},
			{ 	"Madeira Attractions Map", "Madeira Geographical Map","Funchal"
			},
			{   "How to Use This Travel Guide", "Useful Websites", "About"
			}
	}; 


	/**	Item URLs. 
	 * 	For items with anchors the Url uses "#anchor" suffix, so the link opens the htm file at the right position.
	 *  The special URL strings "[[[map]]]" and "[[[nearby]]]" open the map.
	*/
	private String[][] childrenURL = {
			{   "Pt_3phrase.htm", "Pt_Madeira.htm", "Pt_Madeira.htm#drink","Pt_Madeira.htm#sleep","Pt_Madeira.htm#hd18467x41n21",
				"indexDrivingInEurope.htm", "iiConversion_of_common_units.htm"
			},
			{ 	"Pt_Madeira_History.htm", "Pt_Madeira_History.htm#xfghx","Pt_Madeira_Geography.htm","Pt_Madeira_GetIn.htm","Pt_Madeira_GetIn.htm#hd18467x41n6",
				"Pt_Madeira.htm", "Pt_Madeira.htm#drink","Pt_Madeira.htm#sleep"
			},
			{   "[[[nearby]]]", "Pt_Madeira_Map.htm", "Pt_Madeira_SeeDoAZ.htm", "Pt_Madeira_SeeDo.htm#gfhsdfh",
				"Pt_Madeira_SeeDo.htm#zdfbzxb","Pt_Madeira_SeeDo.htm#zfbh","Pt_Madeira_SeeDo.htm#xgfhsgh","Pt_Madeira_SeeDo.htm#hd26500x6334n12"			
			},
			{   "Pt_Madeira_Funchal.htm", "Pt_Madeira_Funchal.htm#hd15724x19169n2",
				"Pt_Madeira_Funchal.htm#hd15724x19169n3",	"Pt_Madeira_Funchal.htm#hd29358x11478n1","Pt_Madeira_Funchal.htm#hd29358x11478n2",
				"Pt_Madeira_FunchalMap.htm",  "Pt_Madeira_Funchal.htm#hd29358x11478n3",
				"Pt_Madeira_FunchalMapAZ.htm",
				"Pt_Madeira_Funchal.htm#eat","Pt_Madeira_Funchal.htm#drink","Pt_Madeira_Funchal.htm#sleep","Pt_Madeira_Funchal.htm#hd29358x11478n16"
			},
			{ 	"pt_Madeira_Porto_Santo.htm", "pt_Madeira_Porto_Santo.htm#hd26500x6334n2","pt_Madeira_Porto_Santo.htm#hd4041x27595n1","pt_Madeira_Porto_Santo.htm#hd18467x41n1",
				"pt_Madeira_Porto_Santo.htm#hd26500x6334n3","pt_Madeira_Porto_Santo.htm#hd26500x6334n4","pt_Madeira_Porto_Santo.htm#eat","pt_Madeira_Porto_Santo.htm#sleep"
			}, 
			{
				"Pt_Madeira_Map.htm", "Pt_Madeira_Geography.htm#map",  "Pt_Madeira_FunchalMap.htm"
			},
			{	"iiTravelInstructionsApps.htm", "iiWebsites.htm", "iiAboutApp.htm"
			}
	}; 

	/**	Layout manager (inflater) 
	 */
	LayoutInflater layoutInflater;

	/** used for Location Service
	 */	
	ServiceConnection mConnection;

	/** whether the Location Service is bound
	 */
	boolean mIsBound = false;

	/** @see android.app.ExpandableListActivity
	 * 
	 *  sets the ExpandableListAdapter and loads a menu bar button listener
	 *  Toast messages to confirm first app launch
	 *  Warning messages for file system errors or wrong loading data
	 *  Service connection so the activity can access the Location Service
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);

		TextView tw = (TextView)findViewById(R.id.topbarTitle);
		tw.setText(this.getString(R.string.app_name));

		layoutInflater = (LayoutInflater)getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);

		// implements expandableListView
		SimpleExpandableListAdapter expListAdapter =
				new SimpleExpandableListAdapter(
						this, 
						createGroupList(), 	// groupData describes the first-level entries
						R.layout.group_row,  // Layout for the first-level entries
						// Parallel arrays define the table row, to be added to the group_row xml layout file
						new String[] { "groupname" }, 
						new int[] { R.id.groupname }, 
						createChildList(), 	 // childData describes second-level entries
						R.layout.child_row,  // Layout for second-level entries
						// Parallel arrays define the table row, , to be added to the child_row xml layout file
						new String[] { "childname" }, 
						new int[] { R.id.childname } 
				){
					// added to display group icons
					@Override
					public  View getGroupView(final int groupPosition, final boolean isExpanded,
							final View convertView, final ViewGroup parent) 
					{
						// The super call already fills groupname through the from/to arrays.
						// groupsIMGID needs an entry for every index of groups (7 here), or the
						// icon lookup throws.
						final View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
						( (TextView)v.findViewById(R.id.groupname)).setText(groups[groupPosition]);
						final ImageView imageview = (ImageView) v.findViewById(R.id.image);
						imageview.setImageDrawable(getResources().getDrawable(groupsIMGID[groupPosition]));
						return v;
					}
					@Override
					public View newGroupView( final boolean isExpanded, final ViewGroup parent){
						// The view is inflated without a parent and is not attached; the adapter
						// positions it inside the list.
						return  layoutInflater.inflate(
								R.layout.group_row, null, false);
					}	
				};  // overrides the getView to display group icons

		setListAdapter(expListAdapter);

		// displays toast message for first launch
		if(((myApplication)getApplication()).getFirstLaunch() ){
			Toast.makeText(context,  getString(R.string.toc_start_message), Toast.LENGTH_LONG).show();
			((myApplication)getApplication()).setFirstLaunch(false); // so aplication does not repeat toast message for other menu items
		}

		// Warning messages for file system errors or wrong loading data
		int loading = ((myApplication)getApplication()).getloadingErrorCode();
		String message = "";
		// Code 1 is a file system error and code 2 is a favorites loading error. Any other
		// positive value still shows the dialog, but with an empty message.
		if (loading > 0){
			switch (loading) {

			case 1:
				message = getString(R.string.toc_wrong_filesystem);
				break;

			case 2:
				message = getString(R.string.toc_wrong_loading_favorites);

			}

			// The dialog cannot be cancelled, so it only closes through OK, and OK does nothing
			// besides closing it.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			})
			.setCancelable(false)
			.create()
			.show();
		}

		// code for Location Service
		mConnection = new ServiceConnection() {
			// Both callbacks are empty, so the binding only keeps the service alive and uses none
			// of its interface.
			public void onServiceConnected(ComponentName className, IBinder binder) {}

			public void onServiceDisconnected(ComponentName className) {}
		}; 
		doBindService();

		// the long-press menu of the rows
		registerForContextMenu(getExpandableListView());

		// listens to clicks of the Corky menu bar buttons
		findViewById(R.id.button1).setOnClickListener(mCorkyListener);
		findViewById(R.id.button2).setOnClickListener(mCorkyListener);
		findViewById(R.id.button3).setOnClickListener(mCorkyListener);
		findViewById(R.id.button4).setOnClickListener(mCorkyListener);
		findViewById(R.id.button5).setOnClickListener(mCorkyListener);
	}

	/* Corky clicks are listed here
	 */
	private View.OnClickListener mCorkyListener = new View.OnClickListener() {
		public void onClick(final View v) {
			Intent intent;
			switch (v.getId()) {

			case R.id.button1 :
				break;

			case R.id.button2 :

				// Each screen has a landscape and a portrait activity class, and the screen size
				// decides which one is started.
				if (myApplication.isLargeScreen(getApplicationContext())){
					intent = new Intent(Listest.this, IndexScreen.class );
				}else{
					intent = new Intent(Listest.this, IndexScreenPortrait.class );	
				}
				intent.putExtra("url", ((myApplication)getApplication()).getIndexAZFile());
				context.startActivity(intent);
				break;

			case  R.id.button3 :
				if (myApplication.isLargeScreen(getApplicationContext())){
					intent = new Intent(Listest.this, MapScreen.class);
				}else{
					intent = new Intent(Listest.this, MapScreenPortrait.class );	
				}
				intent.putExtra("type", "map");
				// resets the last map
				((myApplication)getApplication()).setId("");
				context.startActivity(intent);
				break;

			case  R.id.button4 :
				if (myApplication.isLargeScreen(getApplicationContext())){
					intent = new Intent(Listest.this, MapScreen.class);
				}else{
					intent = new Intent(Listest.this, MapScreenPortrait.class );	
				}
				intent.putExtra("type", "nearby");
				((myApplication)getApplication()).setId("nearby");
				context.startActivity(intent);
				break;

			case R.id.button5 : 
				if (myApplication.isLargeScreen(getApplicationContext())){
					intent = new Intent(Listest.this, Favorites.class);
				}else{  
					intent = new Intent(Listest.this, FavoritesPortrait.class);
				}
				context.startActivity(intent);
				break;
			}
		}
	};//end of Corky listener

	/**
	 * super is not called, so no view state, such as which groups are expanded, is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){
	}

	/**	opens new activities for all menu items.
	 *  Map and Nearby Attractions open the map activity,
	 *  other items open the page in TravelApp, passing an optional #anchor.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, final View v,
			int groupPosition, int childPosition, final long id) {
		// Both arrays are indexed by the same positions, so every row of childrenURL must have the
		// same length as the matching row of children, or this throws
		// ArrayIndexOutOfBoundsException. For example, group 2, child 0 is "Nearby Attractions on
		// GPS Map", which maps to "[[[nearby]]]".
		String url = childrenURL[groupPosition][childPosition];
		Intent i;
		if (url.equals("[[[map]]]")){	

			if (myApplication.isLargeScreen(getApplicationContext())){
				i = new Intent(Listest.this, MapScreen.class);
			}else{
				i = new Intent(Listest.this, MapScreenPortrait.class );	
			}
			i.putExtra("type", "map");
			((myApplication)getApplication()).setId("");
			startActivity(i);

		}else if (url.equals("[[[nearby]]]")){

			if (myApplication.isLargeScreen(getApplicationContext())){
				i = new Intent(Listest.this, MapScreen.class);
			}else{
				i = new Intent(Listest.this, MapScreenPortrait.class );	
			}
			i.putExtra("type", "nearby");
			((myApplication)getApplication()).setId("nearby");
			startActivity(i);

		}else{

			if (myApplication.isLargeScreen(getApplicationContext())){
				i = new Intent(Listest.this, TravelApp.class);
			}else{
				i = new Intent(Listest.this, TravelAppPortrait.class);
			}

			if (url.contains("#")) {
				// "Pt_Madeira_Funchal.htm#eat" gives url "Pt_Madeira_Funchal.htm" and anchor
				// "eat". Any text after a second '#' is ignored. An anchor must not be empty,
				// because split drops trailing empty strings and "x.htm#" would give only one
				// element.
				String [] ar = url.split("#");
				url = ar[0];
				String anchor = ar[1];
				i.putExtra("anchor", anchor);
				((myApplication)getApplication()).setAnchor(anchor);
			}

			i.putExtra("url", url);				
			// The request code is ignored by onActivityResult.
			startActivityForResult(i, RESULT_QUIT);
		}

		return true;
	}

	/** Callback when an Activity started with startActivityForResult exits; nothing to do here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	/**	Forces the app to use the portrait mode
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This runs only for configuration changes the activity declares it handles itself, and it
		// then fixes the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
	}

	/**
	 * This is used as a request code, and onActivityResult ignores every result.
	 */
	private static final int RESULT_QUIT = 0;

	/**	Creates the group list of maps
	 */
	private List<HashMap<String,String>> createGroupList() {
		ArrayList<HashMap<String,String>> result =
				new ArrayList<HashMap<String,String>>();
		// The key must match "groupname" in the adapter's from array, or the row text stays empty.
		for( int i = 0 ; i < groups.length; ++i ) {
			HashMap<String,String> m = new HashMap<String,String>();
			m.put( "groupname", groups[i] ); 
			result.add( m );
		}
		return result;
	}

	/**	Creates the ArrayList of child items for the maps
	 */
	private List<ArrayList<HashMap<String,String>>>  createChildList() 
	{
		ArrayList<ArrayList<HashMap<String,String>>> result  =
				new ArrayList<ArrayList<HashMap<String,String>>>();
		// The number of groups and the child count of each group come from children, not from
		// childrenURL, so both arrays must be kept the same shape.
		for( int i = 0 ; i < children.length; ++i ) {
			// each group needs an arraylist of the entities
			ArrayList<HashMap<String,String>> secList = new ArrayList<HashMap<String,String>>();
			for( int n = 0 ; n < children[i].length; ++n ) {
				HashMap<String,String> child = new HashMap<String,String>();
				child.put( "childname", children[i][n] );
				secList.add( child );
			}
			result.add( secList );
		}
		return result;
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getString(R.string.toc_app_menu));
		menu.add(R.string.toc_show_position);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item ){
		ExpandableListView.ExpandableListContextMenuInfo info =  (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		// a child row is its title alone, a group row holds the title beside the icon
		String title = ((TextView) (info.targetView instanceof TextView ? info.targetView
				: info.targetView.findViewById(R.id.groupname))).getText().toString();

		// The packed position holds the group and child indices together, and its type tells
		// whether the pressed row was a group or a child. Other types return false so the
		// framework goes on handling the item.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			// Item was a child
			int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
			Toast.makeText(this, title + ": Child " + childPos + " clicked in group " + groupPos,
					Toast.LENGTH_SHORT).show();
			return true;
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			// Item was a group
			int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			Toast.makeText(this, title + ": Group " + groupPos + " clicked", Toast.LENGTH_SHORT)
			.show();
			return true;
		}

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		if  (item.getItemId()==R.id.about ){
			if  (myApplication.isLargeScreen(getApplicationContext())){
			i= new Intent(Listest.this, TravelApp.class);
			}else{
				i= new Intent(Listest.this, TravelAppPortrait.class);}
			i.putExtra("url", "iiAboutApp.htm");
			startActivityForResult(i, RESULT_QUIT);
			return true;
		}else if  (item.getItemId()==R.id.exit ){
			((myApplication)getApplication()).killApp();
			return super.onOptionsItemSelected(item);
		}else if  (item.getItemId()==R.id.howto ){
			if  (myApplication.isLargeScreen(getApplicationContext())){
				i= new Intent(Listest.this, TravelApp.class);
				}else{
					i= new Intent(Listest.this, TravelAppPortrait.class);}			i.putExtra("url", "iiTravelInstructionsApps.htm");
			startActivityForResult(i, RESULT_QUIT);
			return true;
		}
		else{
			return super.onOptionsItemSelected(item);}
	}

	/**	call for location service
	 */
	void doBindService() {
		Log.d(null,"dobindservice()");
		// Establish a connection with the service.
		bindService(new Intent(this, LocationService.class), mConnection, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	/** call for location service
	 */
	void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			unbindService(mConnection);
			mIsBound = false;

		}
	}

	/**	catches the System's search button to find on the A-Z index page
	 * 	and the back button to go to the home screen
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning true consumes the key, so the default search is not started.
		if ( keyCode == KeyEvent.KEYCODE_SEARCH) {

			Intent intent;
			if  (myApplication.isLargeScreen(getApplicationContext())){
				intent = new Intent(this, TravelApp.class);}
			else{
				intent = new Intent(this, TravelAppPortrait.class);}
			
			intent.putExtra("findOnPage", true);       
			intent.putExtra("url", ((myApplication)getApplication()).getIndexAZFile());  // find on a-z index page is ok
			startActivityForResult(intent, RESULT_QUIT);
			return true;
		}
		else if ( keyCode == KeyEvent.KEYCODE_BACK) {
			// The home screen is brought forward instead of finishing this activity. Since this
			// branch does not return true, the key still reaches super.onKeyDown.
			Intent setIntent = new Intent(Intent.ACTION_MAIN);
			setIntent.addCategory(Intent.CATEGORY_HOME);
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setIntent);
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onStart() {
		super.onStart();
		// The activity is about to become visible.
		((myApplication)getApplication()).setIsInForeground(true);

	}

	/**
	 * The foreground flag is set again here because onResume can follow onPause without a new
	 * onStart.
	 */
	protected void onResume() {
		super.onResume();
		// The activity has become visible (it is now "resumed").

		// registers this instance unless it is already the last registered one
		if (myApplication.instances.size() == 0  ||
				!(myApplication.instances.get(myApplication.instances.size() - 1) == null ||
				myApplication.instances.get(myApplication.instances.size() - 1).getComponentName().equals(this.getComponentName())))
					{
					myApplication.instances.add(this);
				}

		// Unlike instances, this list gets an entry on every resume, so the same activity can
		// appear in it many times.
		myApplication.allInstances.add(this);

		((myApplication)getApplication()).setSomeVariable("");
		((myApplication)getApplication()).setIsInForeground(true);

		//  - check if the activity has directive to finish his process
		Bundle extras = getIntent().getExtras();
		boolean killservice = false;
		boolean killapp = false;
		if (extras != null)  {
			killservice=extras.getBoolean("killservice",false);  // default is false for Bundle
			killapp =extras.getBoolean("exit",false);  // default is false for Bundle
		} else{
			// Without extras, only the static flag in DownloadService decides whether the service
			// is stopped. The exit flag can only come from extras.
			killservice =DownloadService.killService;
		}  
		if (killapp){
			// killApp ends the process with System.exit and does not return, so nothing after this
			// call runs when the exit extra is true.
			killApp();
		}

		if (killservice){
			stopService(new Intent(this, DownloadService.class ));
		}  


		// getTracker may return null, and the page view is only recorded when a tracker exists.
		tracker = ((myApplication)getApplication()).getTracker();
		if (tracker!=null){tracker.trackPageView("/TOC");}

	}
	GoogleAnalyticsTracker tracker;


	private void killApp(){
		// The notification and the service are handled before System.exit, since nothing after
		// exit runs.
		DownloadService.killNotif();
		stopService(new Intent(this, DownloadService.class ));
		System.runFinalizersOnExit(true);
		System.exit(0);
	}

	protected void onPause() {
		super.onPause();
		// The activity has started, but is now paused (but maybe stays in background).
		((myApplication)getApplication()).setIsInForeground(false);

		if (isFinishing()){
			Log.d("Listest onPause", "isFinishing");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The activity is no longer visible (it is now "stopped")         

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		doUnbindService();
	}

}
