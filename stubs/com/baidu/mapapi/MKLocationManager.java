/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had here: called members only, so the app's code runs. */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Hands the position of Android's LocationManager (GPS, else network) on to the registered listeners. */
public class MKLocationManager {
	private final LocationManager manager;
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean enabled;

	MKLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	void enable(boolean enable) {
		enabled = enable;
		if (enable) {
			for (LocationListener listener : listeners.keySet())
				register(listener, listeners.get(listener));
		} else {
			for (android.location.LocationListener forward : listeners.values())
				manager.removeUpdates(forward);
		}
	}

	public void requestLocationUpdates(final LocationListener listener) {
		if (listener == null || listeners.containsKey(listener))
			return;
		android.location.LocationListener forward = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		listeners.put(listener, forward);
		if (enabled)
			register(listener, forward);
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null)
			manager.removeUpdates(forward);
	}

	/** The last known position, GPS first. */
	public Location getLocationInfo() {
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	private void register(LocationListener listener, android.location.LocationListener forward) {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.getProvider(provider) != null)
				manager.requestLocationUpdates(provider, 0, 0, forward, Looper.getMainLooper());
		}
		Location last = getLocationInfo();
		if (last != null)
			listener.onLocationChanged(last);
	}
}
