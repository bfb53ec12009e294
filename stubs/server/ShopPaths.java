/* Stand-in for the app's server: the paths of one part of the app. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

/**
 * 积分商城: 礼品列表 (按积分范围), 礼品详情, 我的礼品 (兑换订单), 兑换。
 * 表: goods {goodsid, goodsname, integral, price, goodsimage, introduction (HTML)};
 * orders {orderid, userid, goodsid, integral (花掉的积分), name, phone, address, postcode, orderstatus "0"处理中/"1"已发货, orderdate};
 * 用户的积分是 users 的 integral, 支付密码是 users 的 paypassword。
 */
class ShopPaths {
	static void register(final Server server) {
		final Store store = server.store;

		// 礼品列表: begin/end 为积分范围, 空的一端不限; 每页10条, 末尾是总数
		server.on("/shop/shopList", r -> {
			String begin = r.get("begin"), end = r.get("end");
			JSONArray goods = store.table("goods"), rows = new JSONArray();
			for (int i = 0; i < goods.length(); i++) {
				JSONObject good = goods.getJSONObject(i);
				int integral = good.getInt("integral");
				if (begin != null && !begin.isEmpty() && integral < Integer.parseInt(begin))
					continue;
				if (end != null && !end.isEmpty() && integral > Integer.parseInt(end))
					continue;
				rows.put(new JSONObject()
						.put("goodsid", good.opt("goodsid"))
						.put("integral", integral)
						.put("imageaddress", server.link(good.optString("goodsimage")))
						.put("goodsname", good.opt("goodsname")));
			}
			return Server.page(rows, r.get("page"), 10);
		});

		// 一件礼品
		server.on("/shop/shopDetail", r -> {
			JSONObject good = store.find("goods", "goodsid", r.id("shopid"));
			if (good == null)
				return new JSONObject().put("mark", -1);
			return new JSONObject()
					.put("price", good.getDouble("price"))
					.put("goodsid", good.opt("goodsid"))
					.put("goodsname", good.opt("goodsname"))
					.put("integral", good.opt("integral"))
					.put("introduction", good.opt("introduction"))
					.put("goodsimage", server.link(good.optString("goodsimage")));
		});

		// 我的礼品: 新兑换的在前, 每页10条, 末尾是总数
		server.on("/shop/myShop", r -> {
			long userid = r.id("userid");
			if (!store.keyOk(userid, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONArray orders = store.where("orders", "userid", userid), rows = new JSONArray();
			for (int i = orders.length() - 1; i >= 0; i--) {
				JSONObject order = orders.getJSONObject(i);
				JSONObject good = store.find("goods", "goodsid", order.opt("goodsid"));
				rows.put(new JSONObject()
						.put("goodsid", order.opt("goodsid"))
						.put("integral", order.opt("integral"))
						.put("goodsimage", server.link(good.optString("goodsimage")))
						.put("orderstatus", order.opt("orderstatus"))
						.put("goodsname", good.opt("goodsname"))
						.put("orderdate", order.opt("orderdate")));
			}
			return Server.page(rows, r.get("page"), 10);
		});

		// 兑换: 支付密码对, 积分够, 就扣掉礼品的积分并记下一张处理中的订单
		server.on("/shop/addorder", r -> {
			long userid = r.id("userid");
			if (!store.keyOk(userid, r.get("key")))
				return new JSONObject().put("mark", -3);
			JSONObject user = store.find("users", "userid", userid);
			if (!user.optString("paypassword").equals(r.get("paypassword")))
				return new JSONObject().put("mark", -2);
			JSONObject good = store.find("goods", "goodsid", r.id("goodsid"));
			if (good == null)
				return new JSONObject().put("mark", -1);
			int cost = good.getInt("integral");
			if (user.optInt("integral") < cost)
				return new JSONObject().put("mark", 0);
			user.put("integral", user.optInt("integral") - cost);
			store.insert("orders", "orderid", new JSONObject()
					.put("userid", userid)
					.put("goodsid", good.opt("goodsid"))
					.put("integral", cost)
					.put("name", r.get("name"))
					.put("phone", r.get("phone"))
					.put("address", r.get("address"))
					.put("postcode", r.get("postcode"))
					.put("orderstatus", "0")
					.put("orderdate", LocalDate.now().toString()));
			return new JSONObject().put("mark", 1);
		});
	}
}
