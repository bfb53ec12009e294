/* Stand-in for the app's server: the paths of one part of the app. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * 优惠券: 列表(附近/搜索), 分类, 详情, 分店, 商家图片, 收藏(领取), 点评, 举报。
 * 表: sorts, tickets, branches, ticketimgs, ticketlogs (使用记录与点评), reports; 收藏写入 favorites。
 */
class TicketPaths {
	/** 每人收藏夹最多能放的券 */
	static final int FAVORITES_MAX = 20;

	private static final Random RANDOM = new Random();

	static void register(final Server server) {
		final Store store = server.store;

		// 关键字搜索 (getTicketResult) 不发 cityid
		server.on("/ticket/ticketList", r -> {
			String tickname = r.get("tickname"), psortid = r.get("psortid");
			double lat = coordinate(r.get("coordinatex")), lon = coordinate(r.get("coordinatey"));
			JSONArray tickets = store.table("tickets"), rows = new JSONArray();
			for (int i = 0; i < tickets.length(); i++) {
				JSONObject ticket = tickets.getJSONObject(i);
				if (Request.given(r.get("cityid")) && !r.get("cityid").equals(ticket.optString("cityid")))
					continue;
				if (Request.given(psortid) && !psortid.equals(ticket.optString("psortid")))
					continue;
				if (Request.given(r.get("sortid")) && !r.get("sortid").equals(ticket.optString("sortid")))
					continue;
				if (!matches(ticket, tickname, r.get("distance"), lat, lon))
					continue;
				double distance = meters(lat, lon, ticket);
				rows.put(row(server, ticket, null)
						.put("distance", Double.isNaN(distance) ? JSONObject.NULL : (Object) Math.round(distance)));
			}
			// 按表中顺序分页: 搜索的第一页带坐标, 后面的页不带, 页仍前后相接
			return Server.page(rows, r.get("page"), 10);
		});

		// 某大类下的小类, 各带符合条件的券数
		server.on("/ticket/shortList", r -> {
			double lat = coordinate(r.get("coordinatex")), lon = coordinate(r.get("coordinatey"));
			JSONArray sorts = store.where("sorts", "psortid", r.get("sortid")), tickets = store.table("tickets"), answer = new JSONArray();
			for (int i = 0; i < sorts.length(); i++) {
				JSONObject sort = sorts.getJSONObject(i);
				int count = 0;
				for (int j = 0; j < tickets.length(); j++) {
					JSONObject ticket = tickets.getJSONObject(j);
					if (sort.optString("sortid").equals(ticket.optString("sortid"))
							&& matches(ticket, r.get("tickname"), r.get("distance"), lat, lon))
						count++;
				}
				answer.put(new JSONObject().put("sortname", sort.opt("sortname")).put("sortid", sort.opt("sortid"))
						.put("count", count).put("psortid", sort.opt("psortid")));
			}
			return answer;
		});

		server.on("/ticket/findTicket", r -> {
			JSONObject ticket = store.find("tickets", "ticketid", r.id("ticketid"));
			return ticket == null ? new JSONObject().put("mark", -1) : detail(server, ticket, null);
		});

		// 券所属商家本店在前, 其后是它的分店
		server.on("/ticket/branchCorpList", r -> {
			JSONArray answer = new JSONArray();
			JSONObject ticket = store.find("tickets", "ticketid", r.id("ticketid"));
			if (ticket == null)
				return answer;
			JSONObject corp = store.find("users", "userid", ticket.opt("corpid"));
			answer.put(shop(corp, "psortid"));
			JSONArray branches = store.where("branches", "userid", corp.opt("userid"));
			for (int i = 0; i < branches.length(); i++)
				answer.put(shop(branches.getJSONObject(i), "sortid"));
			return answer;
		});

		server.on("/ticket/ticketImg", r -> {
			JSONArray images = store.where("ticketimgs", "ticketid", r.id("ticketid")), answer = new JSONArray();
			for (int i = 0; i < images.length(); i++) {
				JSONObject image = images.getJSONObject(i);
				answer.put(new JSONObject().put("simgaddress", server.link(image.optString("simgaddress")))
						.put("imgid", image.opt("imgid")).put("mimgaddress", server.link(image.optString("mimgaddress"))));
			}
			return answer;
		});

		// 领取: -4 超过每人限领次数, -2 收藏夹已满; 成功时给出验证码
		server.on("/ticket/newFavoritesTicket", r -> {
			long userid = r.id("userid");
			if (!store.keyOk(userid, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject ticket = store.find("tickets", "ticketid", r.id("ticketid"));
			if (ticket == null)
				return new JSONObject().put("mark", -1);
			JSONArray mine = store.where("favorites", "userid", userid);
			int taken = 0;
			for (int i = 0; i < mine.length(); i++)
				if (ticket.optString("ticketid").equals(mine.getJSONObject(i).optString("ticketid"))
						&& "0".equals(mine.getJSONObject(i).optString("type")))
					taken++;
			if (ticket.optInt("uselimit") > 0 && taken >= ticket.optInt("uselimit"))
				return new JSONObject().put("mark", -4);
			if (mine.length() >= FAVORITES_MAX)
				return new JSONObject().put("mark", -2);
			String code;
			do {
				code = String.valueOf(10000000 + RANDOM.nextInt(90000000));
			} while (store.find("favorites", "num", code) != null);
			store.insert("favorites", "favid", new JSONObject().put("userid", userid).put("ticketid", ticket.opt("ticketid"))
					.put("num", code).put("type", "0"));
			return new JSONObject().put("mark", 1).put("code", code);
		});

		// 某券的点评 (已写点评的使用记录), 点评人与商家的名字和头像取当前的
		server.on("/discuss/searchDiscuss", r -> {
			JSONArray logs = store.where("ticketlogs", "ticketid", r.id("ticketid")), answer = new JSONArray();
			for (int i = 0; i < logs.length(); i++) {
				JSONObject log = logs.getJSONObject(i);
				if (log.isNull("comment"))
					continue;
				JSONObject user = store.find("users", "userid", log.opt("userid")), corp = store.find("users", "userid", log.opt("corpid"));
				answer.put(new JSONObject().put("comment", log.opt("comment")).put("username", user.opt("nickname"))
						.put("userid", log.opt("userid")).put("corpid", log.opt("corpid")).put("ticketid", log.opt("ticketid"))
						.put("createdate", log.opt("createdate")).put("reply", UserPaths.value(log, "reply"))
						.put("replytime", UserPaths.value(log, "replytime")).put("corpname", corp.opt("nickname"))
						.put("ticketlogid", log.opt("ticketlogid")).put("userimg", server.link(user.optString("simage")))
						.put("corpimg", server.link(corp.optString("simage"))));
			}
			return answer;
		});

		server.on("/ticket/reportSpam", r -> {
			if (!store.keyOk(r.id("userid"), r.get("key")))
				return new JSONObject().put("mark", -3);
			store.insert("reports", "reportid", new JSONObject().put("userid", r.id("userid")).put("corpid", r.id("corpid"))
					.put("ticketid", r.id("ticketid")).put("reportreasom", r.get("reportreasom"))
					.put("reporttype", r.get("reporttype")));
			return new JSONObject().put("mark", 1);
		});
	}

	/**
	 * A ticket as the client's parsers read it, in lists and in the detail of findTicket (and of findFavTicket and
	 * ticketCollect, which pass the collected favorite: its favid and code num; null for none). No distance.
	 */
	static JSONObject row(Server server, JSONObject ticket, JSONObject favorite) throws Exception {
		JSONObject corp = server.store.find("users", "userid", ticket.opt("corpid"));
		return new JSONObject()
				.put("address", corp.opt("address"))
				.put("corpid", ticket.opt("corpid"))
				.put("uselimit", ticket.opt("uselimit"))
				.put("uintegral", ticket.opt("uintegral"))
				.put("pintegral", ticket.opt("pintegral"))
				.put("corpname", corp.opt("nickname"))
				.put("corpadd", corp.opt("address"))
				.put("ticketid", ticket.opt("ticketid"))
				.put("usequantity", ticket.opt("usequantity"))
				.put("psortid", ticket.opt("psortid"))
				.put("ticketname", ticket.opt("ticketname"))
				.put("begindate", ticket.opt("begindate"))
				.put("enddate", ticket.opt("enddate"))
				.put("simage", server.link(ticket.optString("simage")))
				.put("coordinatex", ticket.opt("coordinatex"))
				.put("coordinatey", ticket.opt("coordinatey"))
				.put("corp_tel", corp.opt("corp_tel"))
				.put("ticketnote", ticket.opt("ticketnote"))
				.put("quantity", ticket.opt("quantity"))
				.put("tickettype", ticket.opt("tickettype"))
				.put("num", favorite == null ? JSONObject.NULL : favorite.opt("num"))
				.put("favid", favorite == null ? JSONObject.NULL : favorite.opt("favid"))
				.put("distance", JSONObject.NULL)
				.put("realflag", corp.opt("realflag"));
	}

	/** The detail object of findTicket and findFavTicket. */
	static JSONObject detail(Server server, JSONObject ticket, JSONObject favorite) throws Exception {
		return row(server, ticket, favorite).put("mark", 1);
	}

	/** A shop of branchCorpList, from a merchant (his sort in psortid) or a branch (in sortid). */
	private static JSONObject shop(JSONObject row, String sortField) throws Exception {
		return new JSONObject().put("userid", row.opt("userid")).put("address", row.opt("address"))
				.put("corp_tel", row.opt("corp_tel")).put("sortid", row.opt(sortField)).put("nickname", row.opt("nickname"))
				.put("coordinatex", row.opt("coordinatex")).put("coordinatey", row.opt("coordinatey"));
	}

	/** Keyword (in name or note) and distance (metres from lat/lon, "" for any) of a ticket. */
	private static boolean matches(JSONObject ticket, String tickname, String distance, double lat, double lon) {
		if (Request.given(tickname) && !ticket.optString("ticketname").contains(tickname)
				&& !ticket.optString("ticketnote").contains(tickname))
			return false;
		return !Request.given(distance) || meters(lat, lon, ticket) <= Double.parseDouble(distance.trim());
	}

	/** Metres from lat/lon to the ticket (coordinatex = latitude), NaN without a position. */
	static double meters(double lat, double lon, JSONObject ticket) {
		double lat2 = ticket.optDouble("coordinatex"), lon2 = ticket.optDouble("coordinatey");
		double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A coordinate as the client sends it ("30.58", "", "null", with spaces); NaN for none. */
	private static double coordinate(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}
}
