/*
 * Feeds location callbacks back into GpsLocator's shared lastLocation array {longitude, latitude}.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.jalnorex.zmap.mapapi.util.PermissionTool;

/**
 * @Filename LocationUpdateListener.java
 *
 */
final class LocationUpdateListener implements LocationListener	 {

	private GpsLocator locator;

	LocationUpdateListener(GpsLocator owner){
		locator = owner;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Marks that updates have arrived, which stops GpsLocator.startListening from registering
		// again.
		locator.locationReceived = true;
		locator.lastLocation[0] = location.getLongitude();
		locator.lastLocation[1] = location.getLatitude();
	}

	@Override
	public final void onProviderEnabled(final String provider) {
		// Cleared first so that, without permission or a last known fix, the array reads 0,0
		// rather than an old position.
		locator.lastLocation[0] = 0;
		locator.lastLocation[1] = 0;

		if (!PermissionTool.checkLocationPermission(locator.context))
			return;

		Location location = locator.locationManager.getLastKnownLocation(provider);

		if (location != null) {
			locator.lastLocation[0] = location.getLongitude();
			locator.lastLocation[1] = location.getLatitude();
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {}
}
