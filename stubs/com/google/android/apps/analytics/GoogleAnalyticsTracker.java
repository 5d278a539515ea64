// Stand-in for the old Google Analytics SDK for Android, which no registry serves: only the
// members this app calls. A page view is written to the log instead of being sent.
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {

	public void trackPageView(String page) {
		Log.i("GoogleAnalyticsTracker", "page view " + page);
	}
}
