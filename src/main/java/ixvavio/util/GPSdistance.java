/*
 * Computes the great-circle distance between two points given as decimal-degree strings and
 * formats it as whole metres below one kilometre, else kilometres with one decimal.
 */
package ixvavio.util;

/**
 * 两个经纬度之间的距离，显示为"850米"或"1.2公里"。
 */
public class GPSdistance {

	/**
	 * 地球半径（米）
	 */
	private static final double EARTH_RADIUS = 6378137;

	public static String returnDistace(String lat1, String lon1, String lat2,
			String lon2) {
		double radLat1 = Math.toRadians(Double.parseDouble(lat1));
		double radLat2 = Math.toRadians(Double.parseDouble(lat2));
		double a = radLat1 - radLat2;
		double b = Math.toRadians(Double.parseDouble(lon1))
				- Math.toRadians(Double.parseDouble(lon2));
		// Haversine formula: s is the central angle in radians, and multiplying by the radius
		// gives metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		long distance = Math.round(s * EARTH_RADIUS);
		if (distance < 1000) {
			return distance + "米";
		}
		// Examples: 1234 m gives round(12.34) = 12, then 12 / 10.0, so "1.2公里"; exactly 1000 gives
		// "1.0公里".
		return Math.round(distance / 100.0) / 10.0 + "公里";
	}
}
