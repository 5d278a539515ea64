/*
 * Asks the GPS provider for every update, with no minimum time or distance, from creation until
 * destruction, and copies each fix into the static lastLocation that MapScreen reads. The returned
 * Binder carries no methods: binding only keeps the service running, and callers read the static
 * field instead of calling the service. lastLocation is not cleared on destroy, so the last fix
 * outlives the service.
 */
package com.fensavo.TravelMadeiraAppFree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**	Listens to the GPS while it lives and keeps the latest fix for the map screen
 */
public class LocationService extends Service implements LocationListener {

	/**	The latest GPS fix, or null before the first one
	 */
	static Location lastLocation;

	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		} catch (SecurityException e) {
			// the location permission is not granted: no fix comes
			Log.e("LocationService", "no location permission", e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {}

	public void onProviderEnabled(String provider) {}

	public void onProviderDisabled(String provider) {}
}
