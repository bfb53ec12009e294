/*
 * Keeps in one shared instance which weibo service is in use and the three OAuth endpoint URLs
 * built for it, along with a static choice of which service to bind. Call initSinaData or
 * initQqData before reading the URLs, because until then they are null.
 */
package ixvavio.util;

import ixvavio.bean.HttpUrls;

/**
 * 类名：ConfigUtil
 * 功能：当前使用的微博（新浪或腾讯）的授权地址，以及要绑定的微博。
 * 授权服务的地址由设置ixvavio.weibo指定，默认是服务器地址下的/weibo。
 */
public class ConfigUtil {
	public static final String SINA = "sina";
	public static final String QQ = "qq";
	/** 授权完成后授权页转到的地址，AuthorizationAct在这里取回oauth_verifier */
	public static final String CALLBACK_URL = "ixvavio://oauth";

	private static ConfigUtil instance;
	/** 要绑定的微博："sina"或"qq" */
	private static String BIND_PARTY;

	private String curWeibo;
	private String requestTokenUrl;
	private String authorizeUrl;
	private String accessTokenUrl;

	private ConfigUtil() {
	}

	/**
	 * The method is synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ConfigUtil getInstance() {
		if (instance == null) {
			instance = new ConfigUtil();
		}
		return instance;
	}

	/**
	 * This setter changes only the name and not the URLs, which keep pointing at the previous
	 * service until initData runs again.
	 */
	public void setCurWeibo(String curWeibo) {
		this.curWeibo = curWeibo;
	}

	public String getCurWeibo() {
		return curWeibo;
	}

	/** 新浪微博 */
	public void initSinaData() {
		initData(SINA);
	}

	/** 腾讯微博 */
	public void initQqData() {
		initData(QQ);
	}

	private void initData(String weibo) {
		curWeibo = weibo;
		// Example: with no ixvavio.weibo property set, the qq service becomes HttpUrls.SERVICE +
		// "/weibo/qq", and the request-token URL then adds "/request_token".
		String service = System.getProperty("ixvavio.weibo", HttpUrls.SERVICE + "/weibo") + "/" + weibo;
		requestTokenUrl = service + "/request_token";
		authorizeUrl = service + "/authorize";
		accessTokenUrl = service + "/access_token";
	}

	public String getRequestTokenUrl() {
		return requestTokenUrl;
	}

	public String getAuthorizeUrl() {
		return authorizeUrl;
	}

	public String getAccessTokenUrl() {
		return accessTokenUrl;
	}

	public static void setBIND_PARTY(String party) {
		BIND_PARTY = party;
	}

	public static String getBIND_PARTY() {
		return BIND_PARTY;
	}
}
