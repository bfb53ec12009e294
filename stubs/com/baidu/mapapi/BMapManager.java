/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had here: called members only, so the app's code runs. */
package com.baidu.mapapi;

import android.content.Context;

/** The map engine: holds the context and the location manager that Android's location service feeds. */
public class BMapManager {
	final Context context;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		locationManager = new MKLocationManager(context);
		return true;
	}

	public boolean start() {
		locationManager.enable(true);
		return true;
	}

	public boolean stop() {
		locationManager.enable(false);
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
