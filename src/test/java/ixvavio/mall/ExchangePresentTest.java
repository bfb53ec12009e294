/*
 * Reaches the redeem form through the mall (MallTest.exchange), fills its five fields, confirms,
 * and then reads the server store's points and orders table. In the first test user 4 pays 450 of
 * 500 points and one order row is appended. A second try, made while the client still shows 500,
 * is refused by the server with no new order. The second test walks the form's checks, each
 * rejected on the client before any request. It then sends a wrong pay password, which the server
 * refuses, and finally a valid form.
 */
package ixvavio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.Activity.ExchangePresent;
import ixvavio.Activity.R;

/** Job 50: redeeming a present; the server takes its points from mine and records the order. */
public class ExchangePresentTest extends MallTest {
	static final String OK = "兑换成功";

	@Test
	public void redeemsAPresentForMyPoints() throws Exception {
		login("xiaoming@user.example", "123456");
		ExchangePresent form = exchange("热干面套餐券");
		// The form shows the cost handed on from the detail screen: 450 points.
		assertEquals("450", text(form, R.id.integral));
		int orders = server.store.table("orders").length();

		fill(form, "小明", "123456", "13800000004", "武汉市江汉区解放大道1号", "430000");
		form.findViewById(R.id.confirm).performClick();
		waitFor(() -> OK.equals(dialogMessage()));
		// 500 − 450 = 50 points are left on the server.
		assertEquals(50, points(4));
		JSONArray rows = server.store.table("orders");
		assertEquals(orders + 1, rows.length());
		// The new order is appended, so it sits at the index equal to the old row count.
		JSONObject order = rows.getJSONObject(orders);
		assertEquals(4, order.getLong("userid"));
		assertEquals(2, order.getLong("goodsid"));
		assertEquals(450, order.getInt("integral"));
		assertEquals("0", order.getString("orderstatus"));
		assertEquals("小明|13800000004|武汉市江汉区解放大道1号|430000", order.getString("name") + "|"
				+ order.getString("phone") + "|" + order.getString("address") + "|" + order.getString("postcode"));

		// The negative button of the success dialog closes the form; idling the main looper lets
		// that finish take effect before isFinishing is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());

		// 客户端还记着登录时的500分, 让他再兑一次; 服务器只剩50分, 不给兑
		ExchangePresent again = exchange("热干面套餐券");
		fill(again, "小明", "123456", "13800000004", "武汉市江汉区解放大道1号", "430000");
		again.findViewById(R.id.confirm).performClick();
		waitFor(() -> "您的积分不够，还需要努力哦!".equals(dialogMessage()));
		assertEquals(50, points(4));
		assertEquals(orders + 1, server.store.table("orders").length());
	}

	@Test
	public void checksTheFormBeforeSendingIt() throws Exception {
		login("xiaohong@user.example", "123456");
		ExchangePresent form = exchange("热干面套餐券");
		int orders = server.store.table("orders").length();
		// Each row holds five field values and the expected message, and breaks one rule. " 12345
		// " is 7 characters but is rejected as shorter than 6, so the password is checked after
		// trimming. 21 characters is one over 20, 43007 has 5 digits, and 030071 is refused for
		// its leading 0.
		String[][] steps = {
				{ "", "123456", "13800000005", "武昌区中南路2号", "430071", "收货人姓名不能为空" },
				{ "小红", " 12345 ", "13800000005", "武昌区中南路2号", "430071", "支付密码不能小于6位" },
				{ "小红", "123456789012345678901", "13800000005", "武昌区中南路2号", "430071", "支付密码不能大于20位" },
				{ "小红", "123456", "", "武昌区中南路2号", "430071", "手机号码不能为空" },
				{ "小红", "123456", "1380000a", "武昌区中南路2号", "430071", "无效的手机号码" },
				{ "小红", "123456", "13800000005", "   ", "430071", "详细地址不能为空" },
				{ "小红", "123456", "13800000005", "武昌区中南路2号", "43007", "邮政编码必须为6位" },
				{ "小红", "123456", "13800000005", "武昌区中南路2号", "030071", "无效的邮政编码" },
		};
		for (String[] step : steps) {
			fill(form, step[0], step[1], step[2], step[3], step[4]);
			form.findViewById(R.id.confirm).performClick();
			// The message is read at once, without waitFor, because these checks run on the client
			// and show their dialog synchronously.
			assertEquals(step[5], dialogMessage());
		}

		// 错的支付密码: 服务器不扣分
		fill(form, "小红", "654321", "13800000005", "武昌区中南路2号", "430071");
		form.findViewById(R.id.confirm).performClick();
		waitFor(() -> "对不起，您的支付密码错误!".equals(dialogMessage()));
		// The refused password leaves user 5 at 1200 points and adds no order.
		assertEquals(1200, points(5));
		assertEquals(orders, server.store.table("orders").length());

		// 前面都没有发出去: 这一次之后只多一张订单
		fill(form, "小红", "123456", "13800000005", "武昌区中南路2号", "430071");
		form.findViewById(R.id.confirm).performClick();
		waitFor(() -> OK.equals(dialogMessage()));
		// 1200 − 450 = 750, and the count shows that none of the earlier attempts created an
		// order.
		assertEquals(750, points(5));
		assertEquals(orders + 1, server.store.table("orders").length());
	}
}
