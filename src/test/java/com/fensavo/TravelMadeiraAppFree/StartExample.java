/*
 * Prints the screen class, title, the five button labels, each group with an icon flag and its
 * children, and the last toast. The table of contents comes from ListestTest.start, so it is built
 * from exactly the intent the launcher sent.
 */
package com.fensavo.TravelMadeiraAppFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**	The README's start (not a test): Robolectric stands in for the phone. It starts the launcher
 *  as a tap on its icon would, then the screen that the launcher asks for, and prints what the
 *  table of contents shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fensavo.TravelMadeiraAppFree");
		Activity launcher = Robolectric.buildActivity(Launcher.class, tap).setup().get();
		Activity toc = ListestTest.start(shadowOf(launcher).getNextStartedActivity());

		System.out.println("Screen: " + toc.getClass().getSimpleName());
		System.out.println("Title: " + ((TextView) toc.findViewById(R.id.topbarTitle)).getText());
		String buttons = "Buttons:";
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 }){
			buttons += " [" + ((TextView) toc.findViewById(id)).getText() + "]";
		}
		System.out.println(buttons);
		ExpandableListView list = (ExpandableListView) toc.findViewById(android.R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++){
			// Rows are built straight from the adapter with no recycled view, so every group and
			// child prints whatever the list's scroll position; groups are asked for as expanded.
			View row = adapter.getGroupView(g, true, null, list);
			boolean icon = ((ImageView) row.findViewById(R.id.image)).getDrawable() != null;
			System.out.println((icon ? "(icon) " : "(no icon) ") + ((TextView) row.findViewById(R.id.groupname)).getText());
			for (int c = 0; c < adapter.getChildrenCount(g); c++){
				System.out.println("    " + ((TextView) adapter.getChildView(g, c, false, null, list)).getText());
			}
		}
		// Prints null when no toast was shown.
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
