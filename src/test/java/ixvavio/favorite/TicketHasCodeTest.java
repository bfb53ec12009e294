/*
 * Opens a collected coupon from the favorites list and checks its detail screen: the code, the
 * counts, the deadline and the branch list. It also checks the SMS intent that carries the code
 * and the confirm-then-delete path. After a delete, the store row is gone, the user's collect
 * count drops by one, and the list no longer shows the coupon. With a renewed key, deleting is
 * refused and opening another coupon starts nothing.
 */
package ixvavio.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ixvavio.Activity.Main;
import ixvavio.Activity.R;
import ixvavio.Activity.TicketHasCode;
import ixvavio.service.UserConnect;

/** Jobs 19-21: a collected coupon with its code, deleting it, sending its code by SMS. */
public class TicketHasCodeTest extends Favorites {
	@Test
	public void opensACollectedCouponWithItsCodeAndSendsTheCodeBySms() throws Exception {
		login("xiaoming@user.example", "123456");
		ListView mine = tabList(openFavorites().get());
		waitFor(() -> names(mine).size() == 2);
		// The first row is the most recently collected coupon, so its favid is 2 and its ticketid
		// is 9.
		TicketHasCode ticket = openCoupon(mine, 0);
		assertEquals("2", ticket.getIntent().getStringExtra("favid"));
		assertEquals("9", ticket.getIntent().getStringExtra("ticketid"));
		assertEquals("优惠劵验证码 ： 51930487", text(ticket, R.id.tv_ticketcode));
		assertEquals("KTV欢唱3小时券", text(ticket, R.id.ticket_title));
		assertEquals("已用5张", text(ticket, R.id.ticket_remain));
		assertEquals("剩余45张", text(ticket, R.id.spare));
		assertEquals("2030-12-31", text(ticket, R.id.ticket_deadline));
		ListView branches = ticket.findViewById(R.id.ticket_detail_list);
		assertEquals("光谷影城", text(branches.getAdapter().getView(0, null, branches).findViewById(R.id.name)));

		// The intent uses ACTION_SENDTO with a bare "smsto:", so no recipient is filled in. Only
		// the start of the body is checked, up to the bracket that opens its trailing part.
		ticket.findViewById(R.id.btn_ticket_sendMessage).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("【KTV欢唱3小时券@光谷影城】优惠劵验证码： 51930487【"));
	}

	@Test
	public void deletesTheCouponAfterTheConfirmAndItLeavesTheList() throws Exception {
		login("xiaoming@user.example", "123456");
		ActivityController<Main> main = openFavorites();
		ListView mine = tabList(main.get());
		waitFor(() -> names(mine).size() == 2);
		TicketHasCode ticket = openCoupon(mine, 0);
		// Pausing Main now lets the resume at the end act like a return to the list, which reloads
		// it.
		main.pause();
		// The count is read before deleting so that the test can check it drops by exactly one.
		int collect = UserConnect.user.getCollect();

		// 先取消: 券还在
		ticket.findViewById(R.id.btn_ticket_unCollect).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除本券会导致此券失效，您将无法使用该券。您确定要删除吗？", shadowOf(confirm).getMessage().toString());
		// Cancelling the confirm dialog must neither delete the row nor close the screen.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// An always-true condition gives waitFor one pass, so anything the cancel click posted is
		// handled before the store is checked.
		waitFor(() -> true);
		assertNotNull(server.store.find("favorites", "favid", 2));
		assertFalse(ticket.isFinishing());

		ticket.findViewById(R.id.btn_ticket_unCollect).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A successful delete closes the detail screen; the toast and the store are checked once
		// that has happened.
		waitFor(ticket::isFinishing);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("favorites", "favid", 2));
		assertEquals(collect - 1, UserConnect.user.getCollect());

		// 回到列表, 它不在了
		main.resume();
		// Only the other coupon is left after the reload.
		waitFor(() -> names(mine).equals(Arrays.asList("周末火锅代金券")));
	}

	@Test
	public void aRefusedKeyKeepsTheCouponAndOpensNone() throws Exception {
		login("xiaoming@user.example", "123456");
		ListView mine = tabList(openFavorites().get());
		waitFor(() -> names(mine).size() == 2);
		TicketHasCode ticket = openCoupon(mine, 0);
		// 账号在别处登录, 这里的密钥失效
		server.store.newKey(4);

		// The delete is confirmed after the key has been renewed, so the server refuses it; the
		// row stays and the screen stays open.
		ticket.findViewById(R.id.btn_ticket_unCollect).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog(KEY_PROBLEM);
		assertNotNull(server.store.find("favorites", "favid", 2));
		assertFalse(ticket.isFinishing());

		// A click on another entry is also refused by the server, so no detail screen is started.
		mine.performItemClick(mine.getAdapter().getView(2, null, mine), 2, mine.getAdapter().getItemId(2));
		dialog(KEY_PROBLEM);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
