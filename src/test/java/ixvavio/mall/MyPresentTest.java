/*
 * Opens More's 礼品夹 after a login and reads the list of redeemed presents, newest first, with cost,
 * date and state. An order whose points are null is still listed. 26 orders load as pages of 10,
 * 10 and 6 through the footer. Without a login the entry asks the user to log in and starts
 * nothing, and a user with no orders sees an empty list over the no_present background.
 */
package ixvavio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ixvavio.Activity.More;
import ixvavio.Activity.MyPresent;
import ixvavio.Activity.R;

/** Job 51: my redeemed presents from More's "礼品夹", newest first, ten at a time. */
public class MyPresentTest extends MallTest {
	static MyPresent myPresents() throws Exception {
		// A new More is built on each call, so each test reaches the list through the entry as a
		// user would.
		more().findViewById(R.id.ll_gift_pocket).performClick();
		return open(MyPresent.class, nextStarted());
	}

	@Test
	public void listsMyPresentsWithTheirState() throws Exception {
		login("xiaoming@user.example", "123456");
		ListView list = myPresents().findViewById(R.id.list_of_mypresent);
		assertEquals(Arrays.asList("环保购物袋", "金属钥匙扣"), names(list));
		// The rows show the 处理中 and 已发货 state labels used for the two fixture orders.
		View added = row(list, 0), old = row(list, 1);
		assertEquals("消耗积分:800", text(added, R.id.integral));
		assertEquals("处理中", text(added, R.id.state));
		assertEquals("消耗积分:300", text(old, R.id.integral));
		assertEquals("2024-03-02", text(old, R.id.orderdate));
		assertEquals("已发货", text(old, R.id.state));
	}

	@Test
	public void listsAnOrderWithoutItsPoints() throws Exception {
		// An order for user 4 with null points and a later date is inserted, so it heads the list
		// and must not stop the rest from showing.
		server.store.insert("orders", "orderid", new JSONObject().put("userid", 4).put("goodsid", 4)
				.put("integral", JSONObject.NULL).put("orderstatus", "0").put("orderdate", "2024-05-01"));
		login("xiaoming@user.example", "123456");
		ListView list = myPresents().findViewById(R.id.list_of_mypresent);
		assertEquals(Arrays.asList("电影兑换券", "环保购物袋", "金属钥匙扣"), names(list));
	}

	@Test
	public void loadsMoreFromTheFooter() throws Exception {
		// 24 new orders plus user 4's 2 existing ones make 26; goodsid cycles through 1 to 12.
		for (int i = 0; i < 24; i++)
			server.store.insert("orders", "orderid", new JSONObject().put("userid", 4).put("goodsid", 1 + i % 12)
					.put("integral", 100).put("orderstatus", "1").put("orderdate", "2024-05-01"));
		login("xiaoming@user.example", "123456");
		ListView list = myPresents().findViewById(R.id.list_of_mypresent);
		assertEquals(10, names(list).size());

		clickFooter(list);
		// 行数据是同一个列表, 后台线程就往里加了; 等到屏幕换上新的页脚
		waitFor(() -> names(list).size() == 20 && footerShown(list));
		clickFooter(list);
		waitFor(() -> names(list).size() == 26 && list.getFooterViewsCount() == 0);
		// The last row, index 25, is user 4's oldest fixture order.
		assertEquals("金属钥匙扣", names(list).get(25));
	}

	/** Whether the list ends in a footer that offers "更多···" (not one that is loading). */
	static boolean footerShown(ListView list) {
		// The footer is the adapter's last item; it counts as shown only when its next view is
		// visible.
		return list.getFooterViewsCount() == 1
				&& list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.next).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsAnEmptyPocketAndAsksToLogInFirst() throws Exception {
		More more = more();
		more.findViewById(R.id.ll_gift_pocket).performClick();
		assertEquals("您还没有登录，是否现在登录？", dialogMessage());
		// The login prompt starts no activity until it is answered.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// 老王还没兑换过礼品
		login("laowang@user.example", "123456");
		MyPresent mine = myPresents();
		assertEquals(0, names((ListView) mine.findViewById(R.id.list_of_mypresent)).size());
		assertEquals(R.drawable.no_present,
				shadowOf(mine.findViewById(R.id.ll_mypresent).getBackground()).getCreatedFromResId());
	}
}
