/* Stand-in for the app's server: the paths of one part of the app. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠券: 收藏夹列表 (type "0" 自己领取的, "1" 别人赠送的), 带验证码的券详情, 删除收藏, 商家的全部优惠券。
 * 表: favorites {favid, userid, ticketid, num (验证码), type}; 券的字段取自 tickets, 商家的取自 users。
 */
class FavoritePaths {
	static void register(final Server server) {
		final Store store = server.store;

		// 收藏夹: 新领取的在前, 每页10条, 末尾是总数; 密钥不对时客户端只认 [{"mark":-3}]
		server.on("/ticket/ticketCollect", r -> {
			long userid = r.id("userid");
			if (!store.keyOk(userid, r.get("key")))
				return BlogPaths.rejected();
			JSONArray mine = store.where("favorites", "userid", userid), rows = new JSONArray();
			for (int i = mine.length() - 1; i >= 0; i--) {
				JSONObject favorite = mine.getJSONObject(i);
				if (!favorite.optString("type").equals(r.get("type")))
					continue;
				JSONObject ticket = store.find("tickets", "ticketid", favorite.opt("ticketid"));
				rows.put(TicketPaths.row(server, ticket, favorite));
			}
			return Server.page(rows, r.get("page"), 10);
		});

		// 收藏的一张券: 与 findTicket 相同, num 是验证码
		server.on("/ticket/findFavTicket", r -> {
			if (!store.keyOk(r.id("userid"), r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject favorite = favorite(store, r.id("favoritesid"), r.id("userid"), r.id("ticketid"));
			if (favorite == null)
				return new JSONObject().put("mark", -1);
			return TicketPaths.detail(server, store.find("tickets", "ticketid", favorite.opt("ticketid")), favorite);
		});

		// 删除收藏, 此券随之失效
		server.on("/ticket/delCollect", r -> {
			if (!store.keyOk(r.id("userid"), r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject favorite = favorite(store, r.id("favid"), r.id("userid"), r.id("ticketid"));
			if (favorite == null)
				return new JSONObject().put("mark", -1);
			store.delete("favorites", favorite);
			return new JSONObject().put("mark", 1);
		});

		// 商家发布的全部优惠券, 不分页, 不带总数; 客户端不送坐标, 所以没有距离
		server.on("/ticket/corpTicketList", r -> {
			JSONArray tickets = store.where("tickets", "corpid", r.id("corpid")), answer = new JSONArray();
			for (int i = 0; i < tickets.length(); i++)
				answer.put(TicketPaths.row(server, tickets.getJSONObject(i), null));
			return answer;
		});
	}

	/** The user's favorite with this favid and ticket, null if he has none. */
	private static JSONObject favorite(Store store, long favid, long userid, long ticketid) {
		JSONObject favorite = store.find("favorites", "favid", favid);
		if (favorite == null || favorite.optLong("userid") != userid || favorite.optLong("ticketid") != ticketid)
			return null;
		return favorite;
	}
}
