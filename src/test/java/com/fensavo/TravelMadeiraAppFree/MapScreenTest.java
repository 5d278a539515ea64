/*
 * Checks the map screen in both ways the table of contents opens it: the nearby item before and
 * after a GPS fix, and the map button, which shows only the map. mapScreen unwraps the content
 * frame to reach the layout that MapScreen set, so child 0 is the position line when there is one.
 */
package com.fensavo.TravelMadeiraAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	// the views of the map screen that the intent starts
	static ViewGroup mapScreen(Intent intent) throws Exception {
		MapScreen screen = (MapScreen) ListestTest.start(intent);
		return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void nearbyShowsThePositionOnceAFixComes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Listest toc = ListestTest.openToc();
		TextView position = (TextView) mapScreen(ListestTest.clickChild(toc, 2, 0)).getChildAt(0);
		assertEquals(app.getString(R.string.map_no_fix), position.getText().toString());

		// Creating the service registers it for GPS updates; the simulated fix reaches
		// onLocationChanged once the main looper is idled.
		Robolectric.setupService(LocationService.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.65);
		fix.setLongitude(-16.91);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// A new screen is opened because the position is read only at creation; button 4 opens the
		// nearby map too.
		position = (TextView) mapScreen(ListestTest.clickButton(toc, R.id.button4)).getChildAt(0);
		assertTrue(position.getText().toString().matches(".*32\\.65.*-16\\.91.*"));
	}

	@Test
	public void mapButtonShowsTheMapPage() throws Exception {
		ViewGroup screen = mapScreen(ListestTest.clickButton(ListestTest.openToc(), R.id.button3));
		assertEquals(1, screen.getChildCount());
		assertEquals("file:///android_asset/Pt_Madeira_Map.htm", shadowOf((WebView) screen.getChildAt(0)).getLastLoadedUrl());
	}
}
