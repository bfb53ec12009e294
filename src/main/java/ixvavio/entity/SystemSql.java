/*
 * Holds the basic settings kept on the device: the current and selected city, the province, the
 * street, latitude and longitude, and an email, each with a getter and a setter.
 */
package ixvavio.entity;

/**
 * 本地保存的基本配置（config.dat）
 */
public class SystemSql {
	private String currentCity;
	/**
	 * lat and lon default to 0.0 until they are set, so this class cannot tell a zero pair apart
	 * from a location that was never set.
	 */
	private double lat;
	private double lon;
	private String street;
	private String selectedCity;
	private String email;
	private String province;

	public String getCurrentCity() {
		return currentCity;
	}
	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getSelectedCity() {
		return selectedCity;
	}
	public void setSelectedCity(String selectedCity) {
		this.selectedCity = selectedCity;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
}
