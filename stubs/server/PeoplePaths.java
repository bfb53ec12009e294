/* Stand-in for the app's server: the people paths user/friendList, fansList, attentionUser, unAttentionUser, famousCorp, citySocial, rank, userSearch and corp/findCorp. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Who follows whom lives in the table follows {userid, attentionid}; people are the rows of users, sent as UserPaths
 * sends a user (counters derived from the tables), without mark and key. Following and unfollowing need the current
 * session key. Lists of friends, fans, city users and search results come a page of 10 at a time with a trailing
 * count; the merchants and the ranking come whole.
 */
class PeoplePaths {
	static void register(final Server server) {
		final Store store = server.store;

		// whom userid follows (attentiontype 1: he follows them all)
		server.on("/user/friendList", r -> {
			long id = r.id("userid");
			JSONArray follows = store.where("follows", "userid", id), rows = new JSONArray();
			for (int i = 0; i < follows.length(); i++)
				add(server, rows, follows.getJSONObject(i).getLong("attentionid"), id);
			return Server.page(rows, r.get("page"), 10);
		});

		// who follows userid (attentiontype: whether he follows them back)
		server.on("/user/fansList", r -> {
			long id = r.id("userid");
			JSONArray follows = store.where("follows", "attentionid", id), rows = new JSONArray();
			for (int i = 0; i < follows.length(); i++)
				add(server, rows, follows.getJSONObject(i).getLong("userid"), id);
			return Server.page(rows, r.get("page"), 10);
		});

		server.on("/user/attentionUser", r -> {
			long me = r.id("userid"), him = r.id("attentionid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			if (store.find("users", "userid", him) == null)
				return new JSONObject().put("mark", -1);
			if (follow(store, me, him) == null)
				store.table("follows").put(new JSONObject().put("userid", me).put("attentionid", him));
			return new JSONObject().put("mark", 1);
		});

		server.on("/user/unAttentionUser", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject row = follow(store, me, r.id("attentionid"));
			if (row != null)
				store.delete("follows", row);
			return new JSONObject().put("mark", 1);
		});

		// 名商汇: the verified merchants (the client always sends sortid "1")
		server.on("/user/famousCorp", r -> {
			JSONArray users = store.table("users"), rows = new JSONArray();
			for (int i = 0; i < users.length(); i++) {
				JSONObject row = users.getJSONObject(i);
				if (!row.getString("type").equals("0") && "1".equals(row.optString("realflag")))
					rows.put(person(server, row, r.id("userid")));
			}
			return rows;
		});

		// 同城好友: the other users of the city
		server.on("/user/citySocial", r -> {
			long me = r.id("userid");
			JSONArray users = store.table("users"), rows = new JSONArray();
			for (int i = 0; i < users.length(); i++) {
				JSONObject row = users.getJSONObject(i);
				if (row.getString("type").equals("0") && row.optString("cityid").equals(r.get("city"))
						&& row.getLong("userid") != me)
					rows.put(person(server, row, me));
			}
			return Server.page(rows, r.get("page"), 10);
		});

		// 积分排行: the users of the city by points, most first; an empty cityid ranks the whole country
		server.on("/user/rank", r -> {
			String city = r.get("cityid") == null ? "" : r.get("cityid");
			List<JSONObject> ranked = new ArrayList<JSONObject>();
			JSONArray users = store.table("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject row = users.getJSONObject(i);
				if (row.getString("type").equals("0") && (city.isEmpty() || row.optString("cityid").equals(city)))
					ranked.add(row);
			}
			ranked.sort((a, b) -> b.optInt("integral") - a.optInt("integral"));
			JSONArray rows = new JSONArray();
			for (JSONObject row : ranked)
				rows.put(person(server, row, 0));
			return rows;
		});

		// users and merchants whose nickname holds the text
		server.on("/user/userSearch", r -> {
			String name = r.get("likename") == null ? "" : r.get("likename");
			JSONArray users = store.table("users"), rows = new JSONArray();
			for (int i = 0; i < users.length(); i++) {
				JSONObject row = users.getJSONObject(i);
				if (row.optString("nickname").contains(name))
					rows.put(person(server, row, 0));
			}
			return Server.page(rows, r.get("page"), 10);
		});

		// a merchant's address, phone and place; corpid is his user id
		server.on("/corp/findCorp", r -> {
			JSONObject row = store.find("users", "userid", r.id("corpid"));
			if (row == null)
				return new JSONObject().put("mark", -1);
			return new JSONObject().put("mark", 1).put("address", text(row, "address"))
					.put("userid", row.getLong("userid")).put("nickname", text(row, "nickname"))
					.put("mydesc", text(row, "mydesc")).put("simage", server.link(row.optString("simage")))
					.put("coordinatex", text(row, "coordinatex")).put("coordinatey", text(row, "coordinatey"))
					.put("corp_tel", text(row, "corp_tel")).put("distance", "");
		});
	}

	/** A person of a list as the viewer sees him. */
	private static JSONObject person(Server server, JSONObject row, long viewer) throws Exception {
		JSONObject person = UserPaths.user(server, row, viewer, JSONObject.NULL);
		person.remove("mark");
		person.remove("key");
		return person;
	}

	private static void add(Server server, JSONArray rows, long userid, long viewer) throws Exception {
		JSONObject row = server.store.find("users", "userid", userid);
		if (row != null)
			rows.put(person(server, row, viewer));
	}

	/** The row of follows saying that userid follows attentionid, null if he does not. */
	static JSONObject follow(Store store, long userid, long attentionid) throws Exception {
		JSONArray follows = store.where("follows", "userid", userid);
		for (int i = 0; i < follows.length(); i++)
			if (follows.getJSONObject(i).getLong("attentionid") == attentionid)
				return follows.getJSONObject(i);
		return null;
	}

	/** A field as text, null if the row has none. */
	private static Object text(JSONObject row, String field) {
		return row.isNull(field) ? JSONObject.NULL : String.valueOf(row.opt(field));
	}
}
