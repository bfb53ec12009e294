/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had here: called members only, so the app's code runs. */
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/** Reverse geocoding through Android's Geocoder, on a worker thread; the answer comes back on the main thread. */
public class MKSearch {
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(final GeoPoint point) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				int error = 0;
				try {
					List<Address> found = new Geocoder(manager.context, Locale.CHINA).getFromLocation(
							point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
					if (found == null || found.isEmpty()) {
						error = 100;
					} else {
						Address address = found.get(0);
						StringBuilder text = new StringBuilder();
						for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
							text.append(address.getAddressLine(i));
						info.strAddr = text.toString();
					}
				} catch (Exception e) {
					error = 100;
				}
				final int iError = error;
				handler.post(new Runnable() {
					public void run() {
						listener.onGetAddrResult(info, iError);
					}
				});
			}
		}.start();
		return 1;
	}
}
