/* Stand-in for the app's server: the broadcast (micro-blog) paths blog/*, answered from the tables topics and replies. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * topics {microblogid, userid, blognote, imgaddress (image path, "" for none), srcmicroblogid (the original of a
 * repost, null for an original post), createdate}; replies {replyid, smallblogid, feeduserid, replyuserid,
 * replycontent, createdate}. A repost always points at the original post, shows the original's image, and the
 * counts (rtcount = reposts, replycount = comments) are counted from the tables.
 */
class BlogPaths {
	static void register(final Server server) {
		final Store store = server.store;

		server.on("/blog/blogMessage", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return rejected();
			// my posts and those of the people I follow, newest first
			Set<Long> followed = new HashSet<Long>();
			JSONArray follows = store.where("follows", "userid", me);
			for (int i = 0; i < follows.length(); i++)
				followed.add(follows.getJSONObject(i).optLong("attentionid"));
			JSONArray rows = new JSONArray(), topics = store.table("topics");
			for (int i = topics.length() - 1; i >= 0; i--) {
				JSONObject topic = topics.getJSONObject(i);
				if (topic.getLong("userid") == me || followed.contains(topic.getLong("userid")))
					rows.put(topic(server, topic));
			}
			return Server.page(rows, r.get("page"), 10);
		});

		server.on("/blog/blogOther", r -> {
			if (!store.keyOk(r.id("myuserid"), r.get("key")))
				return rejected();
			JSONArray rows = new JSONArray(), topics = store.where("topics", "userid", r.id("userid"));
			for (int i = topics.length() - 1; i >= 0; i--)
				rows.put(topic(server, topics.getJSONObject(i)));
			return Server.page(rows, r.get("page"), 10);
		});

		server.on("/blog/blogInformation", r -> {
			if (!store.keyOk(r.id("myuserid"), r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject topic = store.find("topics", "microblogid", r.id("microblogid"));
			return topic == null ? new JSONObject().put("mark", -1) : topic(server, topic);
		});

		server.on("/blog/blogReplyList", r -> {
			if (!store.keyOk(r.id("myuserid"), r.get("key")))
				return rejected();
			JSONArray rows = new JSONArray(), replies = store.where("replies", "smallblogid", r.id("microblogid"));
			for (int i = replies.length() - 1; i >= 0; i--) {
				JSONObject reply = replies.getJSONObject(i);
				JSONObject user = store.find("users", "userid", reply.getLong("replyuserid"));
				rows.put(new JSONObject()
						.put("smallblogid", reply.getLong("smallblogid"))
						.put("sourceid", JSONObject.NULL)
						.put("replyuserid", reply.getLong("replyuserid"))
						.put("replycontent", reply.getString("replycontent"))
						.put("feeduserid", reply.getLong("feeduserid"))
						.put("replyid", reply.getLong("replyid"))
						.put("replyphoto", user == null ? "" : server.link(user.optString("simage")))
						.put("replyname", user == null ? JSONObject.NULL : user.get("nickname"))
						.put("sourcename", JSONObject.NULL)
						.put("formatCreatedate", reply.getString("createdate")));
			}
			return rows;
		});

		server.on("/blog/blogReply", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject topic = store.find("topics", "microblogid", r.id("blogid"));
			if (topic == null || r.get("content") == null || r.get("content").trim().isEmpty())
				return new JSONObject().put("mark", -1);
			store.insert("replies", "replyid", new JSONObject()
					.put("smallblogid", topic.getLong("microblogid"))
					.put("feeduserid", topic.getLong("userid"))
					.put("replyuserid", me)
					.put("replycontent", r.get("content"))
					.put("createdate", now()));
			return new JSONObject().put("mark", 1);
		});

		server.on("/blog/blogForward", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject source = store.find("topics", "microblogid", r.id("blogid"));
			if (source == null)
				return new JSONObject().put("mark", -1);
			if (!source.isNull("srcmicroblogid"))
				source = store.find("topics", "microblogid", source.getLong("srcmicroblogid"));
			if (source == null)
				return new JSONObject().put("mark", -1);
			store.insert("topics", "microblogid", new JSONObject()
					.put("userid", me)
					.put("blognote", r.get("note") == null ? "" : r.get("note"))
					.put("imgaddress", "")
					.put("srcmicroblogid", source.getLong("microblogid"))
					.put("createdate", now()));
			return new JSONObject().put("mark", 1);
		});

		server.on("/blog/deleteBlog", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject topic = store.find("topics", "microblogid", r.id("microblogid"));
			if (topic == null || topic.getLong("userid") != me)
				return new JSONObject().put("mark", -1);
			store.delete("topics", topic);
			JSONArray replies = store.where("replies", "smallblogid", topic.getLong("microblogid"));
			for (int i = 0; i < replies.length(); i++)
				store.delete("replies", replies.getJSONObject(i));
			return new JSONObject().put("mark", 1);
		});

		server.on("/blog/postNewblog", r -> {
			long me = r.id("userid");
			if (!store.keyOk(me, r.get("key")))
				return new JSONObject().put("mark", -3);
			if (r.get("blognote") == null)
				return new JSONObject().put("mark", -1);
			byte[] image = r.image("img");
			store.insert("topics", "microblogid", new JSONObject()
					.put("userid", me)
					.put("blognote", r.get("blognote"))
					.put("imgaddress", image == null ? "" : server.upload(image))
					.put("srcmicroblogid", JSONObject.NULL)
					.put("createdate", now()));
			return new JSONObject().put("mark", 1);
		});
	}

	/** A post as the client's topic parsers read it: every key present, in their order. */
	static JSONObject topic(Server server, JSONObject topic) throws Exception {
		Store store = server.store;
		JSONObject user = store.find("users", "userid", topic.getLong("userid"));
		JSONObject source = topic.isNull("srcmicroblogid") ? null
				: store.find("topics", "microblogid", topic.getLong("srcmicroblogid"));
		JSONObject srcUser = source == null ? null : store.find("users", "userid", source.getLong("userid"));
		Object none = JSONObject.NULL;
		// a repost shows the original's image inside the quote; an original whose source is gone has none
		String image = topic.isNull("srcmicroblogid") ? topic.optString("imgaddress")
				: source == null ? "" : source.optString("imgaddress");
		return new JSONObject()
				.put("username", user == null ? none : user.get("nickname"))
				.put("type", user == null ? "0" : user.getString("type"))
				.put("imgaddress", server.link(image))
				.put("userid", topic.getLong("userid"))
				.put("microblogid", topic.getLong("microblogid"))
				.put("blognote", topic.getString("blognote"))
				.put("rtcount", store.where("topics", "srcmicroblogid", topic.getLong("microblogid")).length())
				.put("replycount", store.where("replies", "smallblogid", topic.getLong("microblogid")).length())
				.put("sourceid", none)
				.put("srcuserid", source == null ? none : source.get("userid"))
				.put("realflag", user == null ? "0" : user.getString("realflag"))
				.put("srcmicroblogid", source == null ? none : source.get("microblogid"))
				.put("sourcename", none)
				.put("formatCreatedate", topic.getString("createdate"))
				.put("photo", user == null ? "" : server.link(user.optString("simage")))
				.put("srcusername", srcUser == null ? none : srcUser.get("nickname"))
				.put("srcrealflag", srcUser == null ? none : srcUser.get("realflag"))
				.put("srcblognote", source == null ? none : source.get("blognote"))
				.put("srcsourceid", none)
				.put("srcreplycount", source == null ? none
						: store.where("replies", "smallblogid", source.getLong("microblogid")).length())
				.put("srcrtcount", source == null ? none
						: store.where("topics", "srcmicroblogid", source.getLong("microblogid")).length())
				.put("srcformatCreatdate", source == null ? none : source.get("createdate"))
				.put("srctype", srcUser == null ? none : srcUser.get("type"));
	}

	static JSONArray rejected() throws Exception {
		return new JSONArray().put(new JSONObject().put("mark", -3));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
