/*
 * Keeps a low-importance notification titled with the app name posted for as long as a service
 * instance lives. onCreate registers the channel and posts the notification under a fixed id, and
 * onDestroy or a direct killNotif call cancels that same id. The manager sits in a static field,
 * so killNotif can be called without an instance, and it does nothing before the first onCreate.
 */
package com.fensavo.TravelMadeiraAppFree;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**	The download service: shows its notification while it runs.
 *  Nothing in the app hands it anything to download.
 */
public class DownloadService extends Service {

	/**	when set, the table of contents stops the service on resume
	 */
	static boolean killService = false;

	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "download";

	private static NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		notificationManager.notify(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.toc_essentials)
				.setContentTitle(getString(R.string.app_name))
				.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service can only be started and stopped.
		return null;
	}

	@Override
	public void onDestroy() {
		killNotif();
		super.onDestroy();
	}

	/**	removes the service's notification
	 */
	static void killNotif() {
		if (notificationManager != null){
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}
}
