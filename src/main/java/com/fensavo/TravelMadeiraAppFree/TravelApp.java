/*
 * Loads one bundled HTML page into a full-screen WebView and lets the options menu save it as a
 * favorite. page keeps the same "url" or "url#anchor" form that Favorites splits back into extras,
 * so a saved page reopens at its anchor.
 */
package com.fensavo.TravelMadeiraAppFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

/**	Shows a page of the guide from the assets (extra "url"), at its optional "anchor"
 * 
 *  The extra "findOnPage" opens the find box on the page.
 */
public class TravelApp extends Activity {

	/**	The page's file in the assets, with "#anchor" when it has one
	 */
	String page;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);

		String anchor = getIntent().getStringExtra("anchor");
		// Example: url "Pt_Madeira_Funchal.htm" with anchor "eat" gives
		// "Pt_Madeira_Funchal.htm#eat"; without an anchor extra the page is the url alone.
		page = getIntent().getStringExtra("url") + (anchor == null ? "" : "#" + anchor);
		webView.loadUrl("file:///android_asset/" + page);

		if (getIntent().getBooleanExtra("findOnPage", false)){
			webView.showFindDialog(null, true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.page, menu);
		return true;
	}

	/**	Saves this page as a favorite
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==R.id.add_favorite){
			((myApplication)getApplication()).addFavorite(page);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
