/*
 * Shows the application's favorites as plain text rows and, on a click, starts the page screen for
 * the screen size with the row split back into its "url" and optional "anchor" extras.
 */
package com.fensavo.TravelMadeiraAppFree;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**	Lists the saved favorites; a click opens the page
 */
public class Favorites extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				((myApplication)getApplication()).favorites));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i;
		if (myApplication.isLargeScreen(getApplicationContext())){
			i = new Intent(this, TravelApp.class);
		}else{
			i = new Intent(this, TravelAppPortrait.class);
		}
		// "url#anchor" gives the same extras as the table of contents sends
		String [] ar = ((String) l.getItemAtPosition(position)).split("#");
		i.putExtra("url", ar[0]);
		// Example: "Pt_Madeira_Funchal.htm#eat" splits into url "Pt_Madeira_Funchal.htm" and
		// anchor "eat"; "Pt_3phrase.htm" gives one part and no anchor extra.
		if (ar.length > 1){
			i.putExtra("anchor", ar[1]);
		}
		startActivity(i);
	}
}
