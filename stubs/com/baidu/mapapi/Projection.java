/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had here: called members only, so the app's code runs. */
package com.baidu.mapapi;

import android.graphics.Point;

/** Map points to view pixels and back: the centre in the middle, 256 * 2^zoom pixels for 360 degrees on both axes. */
public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360 / 1E6;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		out.x = (int) Math.round(map.getWidth() / 2.0 + (in.getLongitudeE6() - map.center.getLongitudeE6()) * scale());
		out.y = (int) Math.round(map.getHeight() / 2.0 - (in.getLatitudeE6() - map.center.getLatitudeE6()) * scale());
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint((int) Math.round(map.center.getLatitudeE6() - (y - map.getHeight() / 2.0) / scale()),
				(int) Math.round(map.center.getLongitudeE6() + (x - map.getWidth() / 2.0) / scale()));
	}
}
