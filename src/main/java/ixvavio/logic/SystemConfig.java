/*
 * Keeps location and login details in a Properties set that is loaded from and saved to config.dat
 * through the inherited loadConfig and saveConfig. The constructor loads the set at once, and
 * every update writes the whole set back, so getSystem reads what was last saved by this instance.
 * SystemSql carries the values both ways: update copies its fields into keys, and getSystem copies
 * the keys back.
 */
package ixvavio.logic;

import android.content.Context;

import java.util.Properties;

import ixvavio.entity.SystemSql;

/**
 * 基本配置。
 * 经纬度以及当前城市信息。
 */
public class SystemConfig extends SystemProperties {

	private static final String file = "config.dat";
	private Properties prop;
	private Context context;

	public final static String CURRENT_CITY = "_currentcity";
	public final static String CURRENT_LAT = "_lat";
	public final static String CURRENT_LON = "_lon";
	public final static String CURRENT_STREET = "_street";

	public final static String SELECTED_CITY = "_selectedcity";

	public SystemConfig(Context context) {
		super(file);
		this.context = context;
		this.init();
	}

	/**
	 * When nothing is loaded, an empty set is created and saved at once, so prop is never null
	 * after construction.
	 */
	private void init() {
		prop = this.loadConfig(context);
		if (prop == null) {
			prop = new Properties();
			this.saveConfig(context, prop);
		};
	}

	public final static String PROVINCE = "_province";
	public final static String LOGIN_CACHE = "_email";

	public void update(String name, String value) {
		prop.setProperty(name, value);
		this.saveConfig(context, prop);
	}

	/**
	 * Null text fields are skipped so they keep their stored values, while lat and lon are written
	 * on every call.
	 */
	public void update(SystemSql ss) {

		if (ss.getCurrentCity() != null) {
			prop.setProperty(CURRENT_CITY, ss.getCurrentCity());
		}

		prop.setProperty(CURRENT_LAT, String.valueOf(ss.getLat()));
		prop.setProperty(CURRENT_LON, String.valueOf(ss.getLon()));

		if (ss.getStreet() != null) {
			prop.setProperty(CURRENT_STREET, ss.getStreet());
		}

		if (ss.getEmail() != null) {
			prop.setProperty(LOGIN_CACHE, ss.getEmail());
		}
		if (ss.getSelectedCity() != null) {
			prop.setProperty(SELECTED_CITY, ss.getSelectedCity());
		}
	
		if (ss.getProvince() != null) {
			prop.setProperty(PROVINCE, ss.getProvince());
		}

		this.saveConfig(context, prop);
	}

	/**
	 * Keys never saved leave the SystemSql defaults. Lat and lon round-trip through text, e.g.
	 * 31.23 is saved as "31.23" and parses back to 31.23.
	 */
	public SystemSql getSystem() {
		SystemSql ss = new SystemSql();
		if (!prop.isEmpty()) {
			if (prop.getProperty(CURRENT_CITY) != null) {
				ss.setCurrentCity(prop.getProperty(CURRENT_CITY));
			}
			if (prop.getProperty(CURRENT_LAT) != null) {
				ss.setLat(Double.parseDouble(prop.getProperty(CURRENT_LAT)));
			}
			if (prop.getProperty(CURRENT_LON) != null) {
				ss.setLon(Double.parseDouble(prop.getProperty(CURRENT_LON)));
			}
			if (prop.getProperty(CURRENT_STREET) != null) {
				ss.setStreet(prop.getProperty(CURRENT_STREET));
			}
			if (prop.getProperty(SELECTED_CITY) != null) {
				ss.setSelectedCity(prop.getProperty(SELECTED_CITY));
			}
			if (prop.getProperty(LOGIN_CACHE) != null) {
				ss.setEmail(prop.getProperty(LOGIN_CACHE));
			}
			if (prop.getProperty(PROVINCE) != null) {
				ss.setProvince(prop.getProperty(PROVINCE));
			}
		}
		return ss;
	}

}
