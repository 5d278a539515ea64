/*
 * Starts Listest on large or extra-large screens and ListestPortrait otherwise, then finishes at
 * once, so Back from the table of contents does not return here.
 */
package com.fensavo.TravelMadeiraAppFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**	The launcher: starts the table of contents for the screen size and finishes
 */
public class Launcher extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (myApplication.isLargeScreen(getApplicationContext())){
			startActivity(new Intent(this, Listest.class));
		}else{
			startActivity(new Intent(this, ListestPortrait.class));
		}
		finish();
	}
}
