/* Stand-in for the app's server: the account paths user/login, register, findUser, userUpdate, city and AUVersionControl. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accounts live in the table users (e-mail in username, password, profile fields named as the client's keys, image
 * paths in simage); regions in cities {cityid, cityname, type "1" province / "2" city / "3" area, provinceid}. Login and
 * register start a new session key; userUpdate needs the current one.
 */
class UserPaths {
	/** The keys of a user reply, in the order the client's UserConnect.getUser reads them, and realflag for corps. */
	private static final String[] FIELDS = { "mark", "key", "type", "username", "topic", "follow", "userid", "nickname",
			"mydesc", "simage", "province", "city", "area", "sex", "fans", "collect", "attentiontype", "ranking",
			"levelname", "integral", "areaid", "cityid", "keyword", "provinceid", "ticketnum", "realflag" };

	static void register(final Server server) {
		final Store store = server.store;

		server.on("/user/login", r -> {
			JSONObject row = store.find("users", "username", r.get("username"));
			if (row == null || !row.getString("password").equals(r.get("password")))
				return new JSONObject().put("mark", -1).put("key", JSONObject.NULL);
			long id = row.getLong("userid");
			return user(server, row, id, store.newKey(id));
		});

		server.on("/user/register", r -> {
			if (store.find("users", "username", r.get("username")) != null)
				return failed(-2);
			if (store.find("users", "nickname", r.get("nickname")) != null)
				return failed(-4);
			// 新用户在默认城市武汉; 带着微博令牌注册时记下绑定
			JSONObject row = store.insert("users", "userid", new JSONObject()
					.put("username", r.get("username")).put("password", r.get("password"))
					.put("paypassword", r.get("password")).put("nickname", r.get("nickname"))
					.put("type", "0").put("realflag", "0").put("mydesc", "").put("simage", "")
					.put("province", "湖北省").put("provinceid", "420000").put("city", "武汉市").put("cityid", "420100")
					.put("area", "").put("areaid", "").put("sex", r.get("sex")).put("levelname", "新手")
					.put("integral", 0).put("keyword", "")
					.put("sinauserid", token(r, "sina")).put("qquserid", token(r, "qq")));
			long id = row.getLong("userid");
			return user(server, row, id, store.newKey(id));
		});

		// 当前版本: version表的第一行, 安装包在download/下
		server.on("/user/AUVersionControl", r -> {
			JSONObject version = store.table("version").getJSONObject(0);
			return new JSONObject().put("URL", server.url() + "/download/" + version.getString("file"))
					.put("Version", version.getString("version"));
		});

		// userid is the viewer (0 when nobody is logged in), attentionid the profile shown
		server.on("/user/findUser", r -> {
			JSONObject row = store.find("users", "userid", r.id("attentionid"));
			return row == null ? failed(-1) : user(server, row, r.id("userid"), JSONObject.NULL);
		});

		// Sent by the Apache client, URL-encoded; a field sent without a value (null) stays as it is.
		server.on("/user/userUpdate", r -> {
			long id = r.id("userid");
			if (!store.keyOk(id, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject row = store.find("users", "userid", id);
			JSONObject same = store.find("users", "nickname", r.get("nickname"));
			if (same != null && same != row)
				return new JSONObject().put("mark", -2);
			row.put("nickname", r.get("nickname")).put("mydesc", r.get("mydesc")).put("sex", r.get("sex"));
			byte[] head = r.image("headimg");
			if (head != null)
				row.put("simage", server.upload(head));
			place(store, row, r.get("province"), "province", "1");
			place(store, row, r.get("city"), "city", "2");
			place(store, row, r.get("area"), "area", "3");
			return new JSONObject().put("mark", 1);
		});

		// the regions one level below the given one, by their codes: none given -> the provinces (XX0000), a province
		// -> its cities (XXYY00), a city -> its areas (XXYYZZ)
		server.on("/user/city", r -> {
			String at = r.id("cityid") == 0 ? "" : String.valueOf(r.id("cityid")).replaceAll("(00)+$", "");
			String type = String.valueOf(at.length() / 2 + 1);
			JSONArray cities = store.table("cities");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < cities.length(); i++)
				if (cities.getJSONObject(i).getString("type").equals(type)
						&& cities.getJSONObject(i).getString("cityid").startsWith(at))
					rows.put(cities.get(i));
			return rows;
		});
	}

	/** A user as login, register and findUser send it; the counters are derived from the other tables. */
	static JSONObject user(Server server, JSONObject row, long viewer, Object key) throws Exception {
		Store store = server.store;
		long id = row.getLong("userid");
		int ranking = 1;
		JSONArray users = store.table("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject other = users.getJSONObject(i);
			if (other.getString("type").equals("0") && other.optString("cityid").equals(row.optString("cityid"))
					&& other.getInt("integral") > row.getInt("integral"))
				ranking++;
		}
		boolean follows = PeoplePaths.follow(store, viewer, id) != null;
		return new JSONObject().put("mark", 1).put("key", key).put("type", value(row, "type"))
				.put("username", value(row, "username")).put("topic", count(store, "topics", "userid", id))
				.put("follow", count(store, "follows", "userid", id)).put("userid", id)
				.put("nickname", value(row, "nickname")).put("mydesc", value(row, "mydesc"))
				.put("simage", server.link(row.optString("simage"))).put("province", value(row, "province"))
				.put("city", value(row, "city")).put("area", value(row, "area")).put("sex", value(row, "sex"))
				.put("fans", count(store, "follows", "attentionid", id))
				.put("collect", count(store, "favorites", "userid", id)).put("attentiontype", follows ? 1 : 0)
				.put("ranking", ranking).put("levelname", value(row, "levelname")).put("integral", row.getInt("integral"))
				.put("areaid", value(row, "areaid")).put("cityid", value(row, "cityid"))
				.put("keyword", value(row, "keyword")).put("provinceid", value(row, "provinceid"))
				.put("ticketnum", count(store, "tickets", "corpid", id)).put("realflag", value(row, "realflag"));
	}

	/** A failed user reply: every key there, null, so that the client still reads the mark. */
	private static JSONObject failed(int mark) throws Exception {
		JSONObject answer = new JSONObject();
		for (String field : FIELDS)
			answer.put(field, JSONObject.NULL);
		return answer.put("mark", mark);
	}

	private static int count(Store store, String table, String field, long id) {
		return store.where(table, field, id).length();
	}

	/** A field of the row, JSON null if it has none. */
	static Object value(JSONObject row, String field) {
		Object value = row.opt(field);
		return value == null ? JSONObject.NULL : value;
	}

	/** The weibo token of a registration through that weibo, else null. */
	private static Object token(Request r, String party) {
		return party.equals(r.get("thirdPartyName")) ? r.get("strAccessToken") : JSONObject.NULL;
	}

	/** Sets a region name and its id (from cities by type, "" if unknown); a name not sent keeps both. */
	private static void place(Store store, JSONObject row, String name, String field, String type) throws Exception {
		if (name == null)
			return;
		String id = "";
		JSONArray named = store.where("cities", "cityname", name);
		for (int i = 0; i < named.length(); i++)
			if (named.getJSONObject(i).getString("type").equals(type))
				id = named.getJSONObject(i).getString("cityid");
		row.put(field, name).put(field.equals("province") ? "provinceid" : field + "id", id);
	}
}
