/*
 * Holds the state that screens reach through getApplication(): the favorites, a load-error code,
 * the analytics tracker and the static activity lists that killApp finishes together. onCreate
 * runs before any screen, creates the tracker and reads favorites.txt from the files folder.
 * addFavorite appends in memory and then rewrites the whole file.
 */
package com.fensavo.TravelMadeiraAppFree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**	The application: state shared by all screens, the favorites and the analytics tracker
 */
public class myApplication extends Application {

	/**	The activities registered on resume, so killApp can finish them
	 */
	static List<Activity> instances = new ArrayList<Activity>();
	static List<Activity> allInstances = new ArrayList<Activity>();

	/**	The favorites file in the app's files folder, one page a line ("url" or "url#anchor")
	 */
	static final String FAVORITES_FILE = "favorites.txt";

	/**	The saved favorites
	 */
	List<String> favorites = new ArrayList<String>();

	private boolean firstLaunch = true;

	/**	0, or the error found when loading at start: 1 file system, 2 favorites
	 */
	private int loadingErrorCode = 0;

	private String id;
	private String anchor;
	private String someVariable;
	private boolean isInForeground;
	private GoogleAnalyticsTracker tracker;

	/**	Creates the tracker and loads the saved favorites
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		tracker = new GoogleAnalyticsTracker();

		File dir = getFilesDir();
		// A missing, non-directory or unwritable files folder sets code 1 and skips loading,
		// leaving favorites empty; the tracker exists by then either way.
		if (dir == null || !dir.isDirectory() || !dir.canWrite()){
			loadingErrorCode = 1;
			return;
		}
		File file = new File(dir, FAVORITES_FILE);
		// No file yet is not an error: the list stays empty and the code stays 0, while a read
		// failure sets 2 and keeps the empty list.
		if (file.exists()){
			try {
				favorites = new ArrayList<String>(Files.readAllLines(file.toPath()));
			} catch (IOException e) {
				loadingErrorCode = 2;
			}
		}
	}

	/**	Adds a page ("url" or "url#anchor") to the favorites and saves them
	 */
	void addFavorite(String page) {
		// The same page saved twice is listed twice.
		favorites.add(page);
		try {
			// Every save truncates the file and rewrites all lines; if it fails, the page stays
			// listed until a restart and is then gone.
			Files.write(new File(getFilesDir(), FAVORITES_FILE).toPath(), favorites);
		} catch (IOException e) {
			Log.e("myApplication", "favorites not saved", e);
		}
	}

	/**	Whether the screen is large or more, which picks the landscape activities
	 */
	static boolean isLargeScreen(Context context) {
		// Example: a normal phone's size bits are 2, below LARGE's 3, so portrait screens are
		// used; large (3) and xlarge (4) give the landscape ones.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**	Finishes every registered activity
	 */
	void killApp() {
		for (Activity activity : allInstances){
			activity.finish();
		}
		instances.clear();
		allInstances.clear();
	}

	boolean getFirstLaunch() {
		return firstLaunch;
	}

	void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	int getloadingErrorCode() {
		return loadingErrorCode;
	}

	/**	The A-Z index page
	 */
	String getIndexAZFile() {
		return "Pt_Madeira_SeeDoAZ.htm";
	}

	/**	the last map shown
	 */
	void setId(String id) {
		this.id = id;
	}

	/**	the last anchor opened
	 */
	void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	void setSomeVariable(String someVariable) {
		this.someVariable = someVariable;
	}

	void setIsInForeground(boolean isInForeground) {
		this.isInForeground = isInForeground;
	}

	GoogleAnalyticsTracker getTracker() {
		return tracker;
	}
}
