/* Stand-in for the app's server: the weibo paths third/externalacc, thirdBinding, thirdLogin and thirdPartyShare. */
package server;

import org.json.JSONObject;

/**
 * A user's weibo bindings are the access tokens that the weibo sign-in ({@link Weibo}) granted, kept in the user rows
 * of users as sinauserid / qquserid (null: not bound); a token names one weibo account, so it is bound to one user at
 * most. Shares are recorded in shares {shareid, userid, thirdPartyName, messageBody}.
 */
class ThirdPaths {
	static void register(final Server server) {
		final Store store = server.store;

		server.on("/third/externalacc", r -> {
			JSONObject row = store.find("users", "userid", r.id("userid"));
			if (row == null)
				return new JSONObject().put("mark", -1);
			return new JSONObject().put("sinauserid", UserPaths.value(row, "sinauserid"))
					.put("qquserid", UserPaths.value(row, "qquserid")).put("renrenuserid", UserPaths.value(row, "renrenuserid"))
					.put("kaixinuserid", UserPaths.value(row, "kaixinuserid"));
		});

		server.on("/third/thirdBinding", r -> {
			String field = field(r.get("thirdPartyName"));
			String token = r.get("strAccessToken");
			JSONObject row = store.find("users", "userid", r.id("userid"));
			if (field == null || row == null || !Request.given(token))
				return new JSONObject().put("mark", -1);
			JSONObject bound = bound(store, r);
			if (bound != null && bound != row)
				return new JSONObject().put("mark", -2);
			row.put(field, token);
			return new JSONObject().put("mark", 1);
		});

		server.on("/third/thirdLogin", r -> {
			JSONObject row = bound(store, r);
			if (row == null)
				return new JSONObject().put("mark", -1).put("key", JSONObject.NULL);
			long id = row.getLong("userid");
			return UserPaths.user(server, row, id, store.newKey(id));
		});

		server.on("/third/thirdPartyShare", r -> {
			JSONObject row = bound(store, r);
			if (row == null)
				return new JSONObject().put("mark", -1);
			store.insert("shares", "shareid", new JSONObject().put("userid", row.getLong("userid"))
					.put("thirdPartyName", r.get("thirdPartyName")).put("messageBody", r.get("messageBody")));
			return new JSONObject().put("mark", 1);
		});
	}

	/** The user field that keeps the binding to a weibo, null for another party. */
	private static String field(String party) {
		return "sina".equals(party) ? "sinauserid" : "qq".equals(party) ? "qquserid" : null;
	}

	/** The user to whom the request's weibo token (strAccessToken of thirdPartyName) is bound, null if none. */
	private static JSONObject bound(Store store, Request r) {
		String field = field(r.get("thirdPartyName"));
		String token = r.get("strAccessToken");
		return field == null || !Request.given(token) ? null : store.find("users", field, token);
	}
}
