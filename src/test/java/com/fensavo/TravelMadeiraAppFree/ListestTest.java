/*
 * Tests the table of contents from outside and supplies helpers that the other test classes share.
 * openToc builds a portrait table of contents through its whole start-up, row and clickChild reach
 * list rows, clickButton and clickChild return the intent a click started, and start builds the
 * activity an intent names. The tests cover the launcher's screen choice, the first-start toast,
 * buttons, menus, keys, the long-press menu, page tracking and both services.
 */
package com.fensavo.TravelMadeiraAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListestTest {

	static Listest openToc() {
		// setup() takes the activity through create, start and resume to a visible screen, so
		// whatever the table of contents does on resume has happened by the time it returns.
		return Robolectric.buildActivity(ListestPortrait.class).setup().get();
	}

	// the row of a group (child -1) or an item, its group expanded and scrolled to it
	static View row(Listest toc, int group, int child) {
		ExpandableListView list = toc.getExpandableListView();
		// A collapsed group has no child rows in the flat list, so it is expanded first; the
		// packed position then maps to a flat index shared by headers and open children.
		list.expandGroup(group);
		int flat = list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child));
		list.setSelection(flat);
		shadowOf(Looper.getMainLooper()).idle();
		// setSelection scrolls the row into view and idling the main looper lets layout run;
		// getChildAt counts only visible rows, hence the offset, so flat 12 with first visible 9
		// is child view 3.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	static Intent clickChild(Listest toc, int group, int child) {
		View v = row(toc, group, child);
		toc.getExpandableListView().performItemClick(v, toc.getExpandableListView().getPositionForView(v), 0);
		// getNextStartedActivity takes the recorded intent off the queue, so each call sees a new
		// one, and it gives null when the click started nothing.
		return shadowOf(toc).getNextStartedActivity();
	}

	static Intent clickButton(Listest toc, int id) {
		toc.findViewById(id).performClick();
		return shadowOf(toc).getNextStartedActivity();
	}

	static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	// the screen that the intent starts, as Android would start it
	@SuppressWarnings("unchecked")
	static Activity start(Intent i) throws Exception {
		// The class named by the intent is loaded by name and built with that intent, so its
		// extras arrive as they would through startActivity.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen(i)), i).setup().get();
	}

	@Test
	public void launcherOpensTheTocForTheScreenSize() {
		Application app = RuntimeEnvironment.getApplication();
		Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Launcher launcher = Robolectric.buildActivity(Launcher.class, tap).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// Robolectric's default screen is not large, so the portrait table of contents is
		// expected.
		assertEquals(ListestPortrait.class.getName(), screen(next));
		assertTrue(launcher.isFinishing());

		Listest toc = Robolectric.buildActivity(ListestPortrait.class, next).setup().get();
		assertEquals("Madeira Travel Guide", ((TextView) toc.findViewById(R.id.topbarTitle)).getText());
		assertEquals("Favorites", ((TextView) toc.findViewById(R.id.button5)).getText());
		assertEquals(7, toc.getExpandableListAdapter().getGroupCount());
		View group = row(toc, 6, -1);
		assertEquals("Appendix", ((TextView) group.findViewById(R.id.groupname)).getText());
		assertNotNull(((ImageView) group.findViewById(R.id.image)).getDrawable());
		assertEquals("About", ((TextView) row(toc, 6, 2)).getText());

		// Adding the large qualifier makes isLargeScreen true for activities built after it, so
		// the launcher now picks Listest.
		RuntimeEnvironment.setQualifiers("+large");
		launcher = Robolectric.buildActivity(Launcher.class, tap).setup().get();
		assertEquals(Listest.class.getName(), screen(shadowOf(launcher).getNextStartedActivity()));
	}

	@Test
	public void startMessageOnlyAtFirstStart() {
		openToc();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toc_start_message),
				ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		openToc();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyItemAndButtonsStartTheirScreens() {
		Listest toc = openToc();
		Intent i = clickChild(toc, 2, 0);
		assertEquals(MapScreenPortrait.class.getName(), screen(i));
		assertEquals("nearby", i.getStringExtra("type"));
		assertNull(clickButton(toc, R.id.button1));
		i = clickButton(toc, R.id.button2);
		assertEquals(IndexScreenPortrait.class.getName(), screen(i));
		assertEquals("Pt_Madeira_SeeDoAZ.htm", i.getStringExtra("url"));
		assertEquals(FavoritesPortrait.class.getName(), screen(clickButton(toc, R.id.button5)));
	}

	@Test
	public void optionsMenuOpensAboutAndHowToAndExitEndsTheApp() {
		// A second table of contents shows that exit finishes other open screens too, not only the
		// one whose menu was used.
		Listest other = openToc();
		Listest toc = openToc();
		RoboMenu menu = new RoboMenu(toc);
		toc.onCreateOptionsMenu(menu);
		assertEquals("About", menu.findItem(R.id.about).getTitle());

		shadowOf(toc).clickMenuItem(R.id.about);
		Intent i = shadowOf(toc).getNextStartedActivity();
		assertEquals(TravelAppPortrait.class.getName(), screen(i));
		assertEquals("iiAboutApp.htm", i.getStringExtra("url"));
		shadowOf(toc).clickMenuItem(R.id.howto);
		assertEquals("iiTravelInstructionsApps.htm", shadowOf(toc).getNextStartedActivity().getStringExtra("url"));
		shadowOf(toc).clickMenuItem(R.id.exit);
		assertTrue(toc.isFinishing() && other.isFinishing());
	}

	@Test
	public void searchKeyFindsOnTheIndexPageAndBackGoesHome() {
		Listest toc = openToc();
		toc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		Intent i = shadowOf(toc).getNextStartedActivity();
		assertEquals(TravelAppPortrait.class.getName(), screen(i));
		assertEquals("Pt_Madeira_SeeDoAZ.htm", i.getStringExtra("url"));
		assertTrue(i.getBooleanExtra("findOnPage", false));

		toc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(toc).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void longPressMenuToastsTheRowsTitleAndPosition() {
		Listest toc = openToc();
		row(toc, 0, 2).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// Child rows toast their title with group and child index; group rows toast only the
		// group.
		assertEquals("Drink: Child 2 clicked in group 0", ShadowToast.getTextOfLatestToast());

		row(toc, 1, -1).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("Madeira: Group 1 clicked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeTracksThePageAndStopsTheDownloadServiceWhenAsked() {
		Application app = RuntimeEnvironment.getApplication();
		openToc();
		// The tracker logs each page view under its class name, which is read back here; "/TOC" is
		// the page this screen reports.
		assertEquals("page view /TOC", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
		assertNull(shadowOf(app).getNextStoppedService());

		// The "killservice" extra alone makes the table of contents stop DownloadService.
		Robolectric.buildActivity(ListestPortrait.class, new Intent().putExtra("killservice", true)).setup();
		assertEquals(DownloadService.class.getName(), screen(shadowOf(app).getNextStoppedService()));
		DownloadService.killService = true;
		try {
			openToc();
			assertNotNull(shadowOf(app).getNextStoppedService());
		} finally {
			// The flag is static and outlives the test, so it is reset even when the assert fails.
			DownloadService.killService = false;
		}
	}

	@Test
	public void tocBindsTheLocationServiceWhileItLives() {
		ActivityController<ListestPortrait> controller = Robolectric.buildActivity(ListestPortrait.class).setup();
		// mConnection is read straight from the activity and is checked as bound after setup and
		// as unbound once destroy runs.
		ServiceConnection connection = controller.get().mConnection;
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));
		controller.destroy();
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
	}
}
