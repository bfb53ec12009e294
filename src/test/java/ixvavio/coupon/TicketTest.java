/*
 * Checks the coupon detail screen and collecting a coupon. The detail shows the coupon's texts,
 * counts and points, and three branch rows. Collecting needs a login and stores a favorite row
 * whose number is shown as the verification code. A collect is refused once the coupon's
 * per-person limit or the 20-row cap of a user's collection is reached. Tests that depend on a
 * user's favorites first set that user's rows to a known count in the server's store.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ixvavio.Activity.Login;
import ixvavio.Activity.R;
import ixvavio.Activity.Ticket;

public class TicketTest extends CouponTest {
	@Test
	public void showsACouponWithItsBranches() throws Exception {
		Ticket ticket = ticket(0);
		View screen = ticket.getWindow().getDecorView();
		assertEquals("热干面套餐8折券", text(screen, R.id.ticket_title));
		assertEquals("凭此券享热干面加蛋酒套餐8折优惠", text(screen, R.id.ticket_info));
		// 30 used and 70 left; the same 70 appears in the nearby row as 剩余数量70.
		assertEquals("已用30张", text(screen, R.id.ticket_remain));
		assertEquals("剩余70张", text(screen, R.id.spare));
		assertEquals("2030-12-31", text(screen, R.id.ticket_deadline));
		assertEquals("温馨提示：本券限每人只能下载使用1次", text(screen, R.id.ticket_use_limit));
		assertEquals("2分", text(screen, R.id.tv_transmitter));
		assertEquals("5分", text(screen, R.id.tv_user));
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.img_crop_confirm).getVisibility());
		// The verification code stays hidden until the coupon is collected.
		assertEquals(View.GONE, ticket.findViewById(R.id.ticket_code).getVisibility());
		ListView branches = (ListView) ticket.findViewById(R.id.ticket_detail_list);
		// The three rows are the merchant's name, the branch address and the telephone.
		assertEquals(3, rows(branches));
		assertEquals("江城美食坊", text(row(branches, 0), R.id.name));
		assertEquals("地址 : 武汉市洪山区珞喻路1037号", text(row(branches, 1), R.id.address));
		assertEquals("电话 : 01065651234", text(row(branches, 2), R.id.telephone));
	}

	@Test
	public void collectingNeedsALogin() throws Exception {
		int favorites = server.store.table("favorites").length();
		Ticket ticket = ticket(0);
		ticket.findViewById(R.id.btn_ticket_collect).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录，是否现在登录？", shadowOf(dialog).getMessage().toString());
		// The favorites count is unchanged as soon as the dialog shows, before any answer.
		assertEquals(favorites, server.store.table("favorites").length());
		// Only the positive answer is followed: it starts Login.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void collectingGivesAVerificationCodeUpToTheLimitPerPerson() throws Exception {
		// Removes every favorite of user 4, the account logged in below, so the limit of one per
		// person starts from zero.
		JSONArray mine = server.store.where("favorites", "userid", 4);
		for (int i = 0; i < mine.length(); i++)
			server.store.delete("favorites", mine.getJSONObject(i));
		login("xiaoming@user.example", "123456");
		Ticket ticket = ticket(0);
		ticket.findViewById(R.id.btn_ticket_collect).performClick();
		waitFor(() -> ticket.findViewById(R.id.ticket_code).getVisibility() == View.VISIBLE);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		JSONObject favorite = server.store.find("favorites", "userid", 4);
		assertEquals(1, favorite.getInt("ticketid"));
		assertEquals("0", favorite.getString("type"));
		// The code on screen is the num stored with the new favorite.
		assertEquals("优惠券验证码: " + favorite.getString("num"), text(ticket.getWindow().getDecorView(), R.id.ticket_code));

		// 本券限每人1次
		ticket.findViewById(R.id.btn_ticket_collect).performClick();
		assertEquals("本券限每人只能下载使用1次，已超过该券的使用及收藏次数!", shadowOf(dialog()).getMessage().toString());
		// The second collect adds no row, so user 4 keeps exactly one.
		assertEquals(1, server.store.where("favorites", "userid", 4).length());
	}

	@Test
	public void aFullCollectionTakesNoMoreCoupons() throws Exception {
		login("xiaohong@user.example", "123456");
		JSONArray favorites = server.store.table("favorites");
		// Fills user 5's collection up to 20 rows with favorites of coupon 2.
		while (server.store.where("favorites", "userid", 5).length() < 20)
			server.store.insert("favorites", "favid", new JSONObject().put("userid", 5).put("ticketid", 2)
					.put("num", "5000" + favorites.length()).put("type", "0"));
		// 周末火锅代金券: no limit per person
		Ticket ticket = ticket(1);
		ticket.findViewById(R.id.btn_ticket_collect).performClick();
		waitFor(() -> "收藏夹已满".equals(ShadowToast.getTextOfLatestToast()));
		// The count stays at twenty even for a coupon with no per-person limit, and no code
		// appears.
		assertEquals(20, server.store.where("favorites", "userid", 5).length());
		assertTrue(ticket.findViewById(R.id.ticket_code).getVisibility() != View.VISIBLE);
	}
}
