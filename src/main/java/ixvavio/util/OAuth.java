/*
 * Keeps one shared OAuth 1.0a handshake. requestToken clears all state and fetches a request token
 * and secret. The user then visits getAuthorizeUrl. The verifier passed to setOauthVerifier is
 * then traded by getAccessToken for the access pair, which overwrites the same token fields.
 * Endpoints come from ConfigUtil at call time, and replies are parsed as key=value pairs joined by
 * '&'.
 */
package ixvavio.util;

import java.util.HashMap;
import java.util.Map;

import ixvavio.service.HttpConnect;

/**
 * 类名：OAuth
 * 功能：微博授权（OAuth 1.0a）：取request token，用户在授权页同意后得到oauth_verifier，再换取access token。
 * 地址取自ConfigUtil当前的微博。
 */
public class OAuth {
	private static OAuth instance;

	private String oauth_token;
	private String oauth_token_secret;
	private String oauthVerifier;
	private String accessToken;

	private OAuth() {
	}

	public static synchronized OAuth getInstance() {
		if (instance == null) {
			instance = new OAuth();
		}
		return instance;
	}

	/**
	 * 取request token
	 * @return 是否成功
	 */
	public boolean requestToken() {
		// Clearing first keeps a verifier or access token from an earlier round out of the new
		// handshake. On failure the token stays null.
		oauth_token = null;
		oauth_token_secret = null;
		oauthVerifier = null;
		accessToken = null;
		HttpConnect h = new HttpConnect(ConfigUtil.getInstance().getRequestTokenUrl(), "post");
		h.addParams("oauth_callback", ConfigUtil.CALLBACK_URL);
		Map<String, String> reply = parse(h.getResponse());
		oauth_token = reply.get("oauth_token");
		oauth_token_secret = reply.get("oauth_token_secret");
		return oauth_token != null;
	}

	/** 授权页地址 */
	public String getAuthorizeUrl() {
		return ConfigUtil.getInstance().getAuthorizeUrl() + "?oauth_token=" + oauth_token;
	}

	public void setOauthVerifier(String oauthVerifier) {
		this.oauthVerifier = oauthVerifier;
		// A new verifier makes the next getAccessToken exchange again instead of returning the
		// cached token.
		accessToken = null;
	}

	/**
	 * 用request token和oauth_verifier换取access token，换到后oauth_token、oauth_token_secret就是access token的
	 * @return access token，换取失败返回null
	 */
	public String getAccessToken() {
		// The exchange runs only when there is no cached token and both inputs are set. After a
		// failed exchange accessToken stays null, so a later call retries.
		if (accessToken == null && oauth_token != null && oauthVerifier != null) {
			HttpConnect h = new HttpConnect(ConfigUtil.getInstance().getAccessTokenUrl(), "post");
			h.addParams("oauth_token", oauth_token);
			h.addParams("oauth_verifier", oauthVerifier);
			Map<String, String> reply = parse(h.getResponse());
			// Without an oauth_token in the reply, the request token and secret stay as they were.
			if (reply.get("oauth_token") != null) {
				oauth_token = reply.get("oauth_token");
				oauth_token_secret = reply.get("oauth_token_secret");
				accessToken = oauth_token;
			}
		}
		return accessToken;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	/** 解析 a=1&b=2 形式的回应 */
	private static Map<String, String> parse(String response) {
		Map<String, String> map = new HashMap<String, String>();
		if (response != null) {
			for (String pair : response.trim().split("&")) {
				int i = pair.indexOf('=');
				// i > 0 skips pairs with no '=' or an empty key: "a=1&b&=2" gives {a=1}. Values
				// are kept as sent, with no URL decoding.
				if (i > 0) {
					map.put(pair.substring(0, i), pair.substring(i + 1));
				}
			}
		}
		return map;
	}
}
