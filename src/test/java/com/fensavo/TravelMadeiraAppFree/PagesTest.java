/*
 * Checks that table-of-contents items load the right asset URL, anchor included, and that every
 * page and anchor named in the childrenURL table exists in the assets. shownUrl starts the screen
 * an intent names and reads the last URL its WebView was asked to load.
 */
package com.fensavo.TravelMadeiraAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	// the url that the page screen started by the intent loads
	static String shownUrl(Intent intent) throws Exception {
		Activity page = ListestTest.start(intent);
		return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void tocItemsOpenTheirPageAtTheirAnchor() throws Exception {
		Listest toc = ListestTest.openToc();
		assertEquals("file:///android_asset/Pt_Madeira_Funchal.htm#eat", shownUrl(ListestTest.clickChild(toc, 3, 8)));
		assertEquals("file:///android_asset/Pt_3phrase.htm", shownUrl(ListestTest.clickChild(toc, 0, 0)));
		assertEquals("file:///android_asset/Pt_Madeira_Geography.htm#map", shownUrl(ListestTest.clickChild(toc, 5, 1)));
		Intent i = ListestTest.clickButton(toc, R.id.button2);
		assertEquals("file:///android_asset/Pt_Madeira_SeeDoAZ.htm", shownUrl(i));
	}

	@Test
	public void everyPageAndAnchorOfTheTocIsInTheAssets() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// childrenURL is read by reflection as an array of groups, each an array of URLs.
		for (String[] group : ReflectionHelpers.<String[][]>getField(ListestTest.openToc(), "childrenURL")){
			for (String url : group){
				// Entries starting with "[[[" are not opened as assets.
				if (!url.startsWith("[[[")){
					String[] parts = url.split("#");
					// The \A delimiter makes next() return the whole file as one token, so
					// "Pt_Madeira_Funchal.htm#eat" must open that file and find id="eat" in it.
					String page = new Scanner(assets.open(parts[0]), "UTF-8").useDelimiter("\\A").next();
					assertTrue(url, parts.length == 1 || page.contains("id=\"" + parts[1] + "\""));
				}
			}
		}
	}
}
