/*
 * Builds a vertical layout whose last child is a WebView on the bundled map page. Only when the
 * "type" extra is "nearby" does a text line above it give the latest fix from LocationService, or
 * the no-fix message while none has come. The fix is read once at creation, so later fixes show
 * only on a new screen.
 */
package com.fensavo.TravelMadeiraAppFree;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**	The map screen: the map renderer is not rebuilt, so it shows the guide's map page.
 * 
 *  With the extra type "nearby" it also shows the device's position from the Location Service.
 */
public class MapScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		if ("nearby".equals(getIntent().getStringExtra("type"))){
			TextView position = new TextView(this);
			Location fix = LocationService.lastLocation;
			if (fix == null){
				position.setText(R.string.map_no_fix);
			}else{
				position.setText(getString(R.string.map_position, fix.getLatitude(), fix.getLongitude()));
			}
			layout.addView(position);
		}

		WebView webView = new WebView(this);
		webView.loadUrl("file:///android_asset/Pt_Madeira_Map.htm");
		layout.addView(webView);
		setContentView(layout);
	}
}
