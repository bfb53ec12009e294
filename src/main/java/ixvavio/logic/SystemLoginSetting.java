/*
 * Caches one login email, its password and an auto-login flag in a Properties set kept in
 * login.dat through the inherited loadConfig and saveConfig; each change is saved right away.
 */
package ixvavio.logic;

import android.content.Context;

import java.util.Properties;

/**
 * 登录配置。
 * 用户登录邮箱及密码的封装。
 */
public class SystemLoginSetting extends SystemProperties {
	private Properties prop;
	public static final String fileName = "login.dat";
	private Context context;

	public final static String LOGIN_AUTO = "autologin_";
	public final static String LOGIN_EMAIL = "email_";
	public final static String LOGIN_PASSWORD = "password_";

	public SystemLoginSetting(Context context) {
		super(fileName);
		this.context = context;
		this.init();
	}

	private void init() {
		prop = this.loadConfig(context);

		if (prop == null) {
			prop = new Properties();
			this.saveConfig(context, prop);
		}

	}

	/**
	 * Returns the email and password only when an email is stored and the flag is not "0". An
	 * absent flag counts as enabled, and a missing password gives a null second element.
	 */
	public String[] getEnable() {
		String[] info = null;
		// 1.0 if has props。

		if (!prop.isEmpty()) {
			// 2.0 if an email is cached and auto-login is not disabled
			if (prop.containsKey(LOGIN_EMAIL) && !"0".equals(prop.getProperty(LOGIN_AUTO))) {
				info = new String[] { prop.getProperty(LOGIN_EMAIL),
						prop.getProperty(LOGIN_PASSWORD) };
			}
		}
		return info;
	}

	public void remember(String email, String password) {
		prop.setProperty(LOGIN_AUTO, "1");
		prop.setProperty(LOGIN_EMAIL, email);
		prop.setProperty(LOGIN_PASSWORD, password);
		this.saveConfig(context, prop);
	}

	/**
	 * Gives back the stored password only when the cached email matches exactly; otherwise returns
	 * null.
	 */
	public String getExistsPassword(final String email) {
		String password = null;
 
		if (prop.containsKey(LOGIN_EMAIL)) {
			if (prop.getProperty(LOGIN_EMAIL).equals(email)) {
				password = prop.getProperty(LOGIN_PASSWORD);
			}
		}
		return password;

	}

	/**
	 * Clears all three keys at once by saving an empty set.
	 */
	public void forget() {
		prop = new Properties();
		this.saveConfig(context, prop);
	}

	public void abledAuto(String email, int able) {
		// 只有登录email为cache email方可（在登录的时候设置）。
		
		if (prop.containsKey(LOGIN_EMAIL)) {
			if (prop.getProperty(LOGIN_EMAIL).equals(email)) {
				// able is stored as text, so 0 makes getEnable return null, while any other number
				// keeps auto-login on.
				prop.setProperty(LOGIN_AUTO, String.valueOf(able));
				this.saveConfig(context, prop);
			}
		}
	}
}
