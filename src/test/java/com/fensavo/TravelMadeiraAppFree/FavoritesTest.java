/*
 * Drives the favorites round trip through the real screens: saving two pages from the table of
 * contents, listing and opening them, then reloading favorites.txt in a fresh application. A
 * second test forces each loading error and checks the alert that the table of contents shows for
 * it.
 */
package com.fensavo.TravelMadeiraAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void savedPagesAreListedOpenedAndKeptOverARestart() throws Exception {
		myApplication app = (myApplication) RuntimeEnvironment.getApplication();
		Listest toc = ListestTest.openToc();
		// Group 0 item 0 opens Pt_3phrase.htm and group 3 item 8 opens Pt_Madeira_Funchal.htm#eat;
		// saving them in this order fixes the list order checked below.
		for (Intent page : new Intent[] { ListestTest.clickChild(toc, 0, 0), ListestTest.clickChild(toc, 3, 8) }){
			shadowOf(ListestTest.start(page)).clickMenuItem(R.id.add_favorite);
		}

		Favorites favorites = (Favorites) ListestTest.start(ListestTest.clickButton(toc, R.id.button5));
		ListView list = favorites.getListView();
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(favorites).getNextStartedActivity();
		assertEquals(TravelAppPortrait.class.getName(), ListestTest.screen(page));
		assertEquals("Pt_Madeira_Funchal.htm", page.getStringExtra("url"));
		assertEquals("eat", page.getStringExtra("anchor"));

		myApplication restarted = new myApplication();
		// A new myApplication has no context until attachBaseContext, which is protected, so
		// reflection attaches the running app's base context and onCreate then reads the same
		// files folder.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		restarted.onCreate();
		assertEquals(Arrays.asList("Pt_3phrase.htm", "Pt_Madeira_Funchal.htm#eat"), restarted.favorites);
		assertEquals(0, restarted.getloadingErrorCode());
	}

	@Test
	public void loadingErrorsShowTheirMessage() throws Exception {
		myApplication app = (myApplication) RuntimeEnvironment.getApplication();
		File files = app.getFilesDir();
		File saved = new File(files, myApplication.FAVORITES_FILE);
		// A folder under the favorites name exists but cannot be read as lines, so loading gives
		// code 2.
		saved.mkdir();
		app.onCreate();
		ListestTest.openToc();
		assertEquals(app.getString(R.string.toc_wrong_loading_favorites),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// the files folder is a plain file
		saved.delete();
		files.delete();
		files.createNewFile();
		app.onCreate();
		ListestTest.openToc();
		assertEquals(app.getString(R.string.toc_wrong_filesystem),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
