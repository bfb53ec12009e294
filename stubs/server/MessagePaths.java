/* Stand-in for the app's server: the paths of one part of the app. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Private letters (message/*) and the reviews of used coupons (discuss/userDiscuss, discuss/discussForTicket).
 * A letter is one row of the table messages {messageid, senderid, receiverid, messagebody, formatCreatedate,
 * unreadflag, senderdeleted, receiverdeleted}: each side sees it until that side deletes it, and the row goes when
 * both have. The reviews are the rows of ticketlogs (shared with TicketPaths' searchDiscuss).
 */
class MessagePaths {
	private static final int PAGE_SIZE = 10;

	static void register(final Server server) {
		final Store store = server.store;

		// 私信列表: one row per person I exchanged letters with, the latest letter, latest first
		server.on("/message/messageList", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return BlogPaths.rejected();
			Map<Long, List<JSONObject>> talks = new LinkedHashMap<Long, List<JSONObject>>();
			for (JSONObject m : visible(store, me)) {
				long other = m.getLong("senderid") == me ? m.getLong("receiverid") : m.getLong("senderid");
				if (!talks.containsKey(other))
					talks.put(other, new ArrayList<JSONObject>());
				talks.get(other).add(m);
			}
			JSONArray rows = new JSONArray();
			for (Map.Entry<Long, List<JSONObject>> talk : talks.entrySet())
				rows.put(letter(server, talk.getValue().get(0), me, talk.getValue().size(), user(store, talk.getKey())));
			return Server.page(rows, r.get("page"), PAGE_SIZE);
		});

		// 对话: the letters between me and talktoid, latest first; those sent to me count as read now
		server.on("/message/messageTalktoList", r -> {
			long me = r.id("userid"), other = r.id("talktoid");
			if (!store.keyOk(me, r.get("key")))
				return BlogPaths.rejected();
			List<JSONObject> talk = new ArrayList<JSONObject>();
			for (JSONObject m : visible(store, me))
				if (m.getLong("senderid") == other || m.getLong("receiverid") == other)
					talk.add(m);
			JSONArray rows = new JSONArray();
			for (JSONObject m : talk) {
				rows.put(letter(server, m, me, talk.size(), user(store, m.getLong("senderid"))));
				if (m.getLong("receiverid") == me)
					m.put("unreadflag", "0");
			}
			return Server.page(rows, r.get("page"), PAGE_SIZE);
		});

		// 发私信
		server.on("/message/messageReply", r -> {
			long me = r.id("userid"), to = r.id("talktoid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			if (to == 0 || store.find("users", "userid", to) == null || r.get("message") == null)
				return new JSONObject().put("mark", -1);
			store.insert("messages", "messageid", new JSONObject().put("senderid", me).put("receiverid", to)
					.put("messagebody", r.get("message")).put("formatCreatedate", BlogPaths.now()).put("unreadflag", "1")
					.put("senderdeleted", false).put("receiverdeleted", false));
			return new JSONObject().put("mark", 1);
		});

		// 删除与此好友的全部私信: gone from my side only
		server.on("/message/deleteMessageAll", r -> {
			long me = r.id("userid"), other = r.id("senduserid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			for (JSONObject m : visible(store, me))
				if (m.getLong("senderid") == other || m.getLong("receiverid") == other)
					hide(store, m, me);
			return new JSONObject().put("mark", 1);
		});

		// 删除单条私信: gone from my side only
		server.on("/message/deleteMessage", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject m = store.find("messages", "messageid", r.id("messageid"));
			if (m == null || !sees(m, me))
				return new JSONObject().put("mark", -1);
			hide(store, m, me);
			return new JSONObject().put("mark", 1);
		});

		// 点评: the logs of the coupons I used, latest first; comment null = not yet reviewed
		server.on("/discuss/userDiscuss", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return BlogPaths.rejected();
			JSONArray logs = store.where("ticketlogs", "userid", me), rows = new JSONArray();
			for (int i = logs.length() - 1; i >= 0; i--)
				rows.put(review(server, logs.getJSONObject(i)));
			return rows;
		});

		// 发表点评: once per log, and it earns the log's points
		server.on("/discuss/discussForTicket", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject log = store.find("ticketlogs", "ticketlogid", r.id("ticketlogid"));
			String comment = r.get("comment");
			if (log == null || log.optLong("userid") != me || !log.isNull("comment") || comment == null
					|| comment.trim().isEmpty())
				return new JSONObject().put("mark", -1);
			log.put("comment", comment).put("createdate", BlogPaths.now());
			JSONObject user = store.find("users", "userid", me);
			user.put("integral", user.optInt("integral") + points(store, log));
			return new JSONObject().put("mark", 1);
		});
	}

	/** The letters the user still sees, latest first. */
	private static List<JSONObject> visible(Store store, long me) throws Exception {
		JSONArray rows = store.table("messages");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = rows.length() - 1; i >= 0; i--)
			if (sees(rows.getJSONObject(i), me))
				found.add(rows.getJSONObject(i));
		return found;
	}

	private static boolean sees(JSONObject m, long me) {
		return m.optLong("senderid") == me && !m.optBoolean("senderdeleted")
				|| m.optLong("receiverid") == me && !m.optBoolean("receiverdeleted");
	}

	/** Takes the letter off the user's side; when neither side sees it any more it is removed. */
	private static void hide(Store store, JSONObject m, long me) throws Exception {
		if (m.getLong("senderid") == me)
			m.put("senderdeleted", true);
		if (m.getLong("receiverid") == me)
			m.put("receiverdeleted", true);
		if (m.optBoolean("senderdeleted") && m.optBoolean("receiverdeleted"))
			store.delete("messages", m);
	}

	/**
	 * One letter as the client reads it, as the user me sees it (belongid): sender* describe who wrote it, sendtype
	 * "normal" says me received it, type is that of who (a user "0" or a merchant "1").
	 */
	private static JSONObject letter(Server server, JSONObject m, long me, int talkcount, JSONObject who)
			throws Exception {
		JSONObject sender = user(server.store, m.getLong("senderid")), receiver = user(server.store, m.getLong("receiverid"));
		return new JSONObject().put("receiverid", m.getLong("receiverid")).put("realflag", sender.optString("realflag", "0"))
				.put("senderid", m.getLong("senderid")).put("formatCreatedate", m.getString("formatCreatedate"))
				.put("messageid", m.getLong("messageid")).put("messagebody", m.getString("messagebody"))
				.put("belongid", me).put("unreadflag", m.getLong("receiverid") == me ? m.optString("unreadflag", "0") : "0")
				.put("talkcount", String.valueOf(talkcount)).put("senderphoto", server.link(sender.optString("simage")))
				.put("sendername", sender.optString("nickname")).put("sendtype", m.getLong("receiverid") == me ? "normal" : "send")
				.put("receivername", receiver.optString("nickname")).put("type", who.optString("type", "0"));
	}

	/** One coupon-use log as userDiscuss reads it; names and pictures come from its user, corp and ticket. */
	private static JSONObject review(Server server, JSONObject log) throws Exception {
		Store store = server.store;
		JSONObject user = user(store, log.optLong("userid")), corp = user(store, log.optLong("corpid"));
		JSONObject ticket = store.find("tickets", "ticketid", log.optLong("ticketid"));
		return new JSONObject().put("ingter", String.valueOf(points(store, log))).put("comment", UserPaths.value(log, "comment"))
				.put("ticketname", log.optString("ticketname", ticket == null ? "" : ticket.optString("ticketname")))
				.put("type", log.optString("type", "0")).put("username", user.optString("nickname"))
				.put("userid", log.optLong("userid")).put("corpid", log.optLong("corpid")).put("ticketid", log.optLong("ticketid"))
				.put("createdate", log.optString("createdate")).put("reply", UserPaths.value(log, "reply"))
				.put("replytime", UserPaths.value(log, "replytime"))
				.put("corpname", corp.optString("nickname")).put("ticketlogid", log.optLong("ticketlogid"))
				.put("userimg", server.link(user.optString("simage"))).put("corpimg", server.link(corp.optString("simage")))
				.put("tablename", log.optString("tablename", "ticketlogs"));
	}

	/** The points a review of the log earns: the log's own, else the ticket's points for using it. */
	private static int points(Store store, JSONObject log) {
		if (log.has("ingter"))
			return log.optInt("ingter");
		JSONObject ticket = store.find("tickets", "ticketid", log.optLong("ticketid"));
		return ticket == null ? 0 : ticket.optInt("uintegral");
	}

	private static JSONObject user(Store store, long userid) {
		JSONObject user = store.find("users", "userid", userid);
		return user == null ? new JSONObject() : user;
	}
}
