/*
 * Walks one user through sharing a collected coupon under Robolectric, against the test server's
 * store. A favorite row is inserted first, and the coupon screen is reached through HttpRequest.
 * share() taps the share button and one dialog item, then returns the Intent that the tap started.
 * The first share must open AuthorizationAct, which WeiboSignIn completes. The second opens
 * ShareToBlog, where an empty text is refused and a non-empty one writes exactly one shares row.
 */
package ixvavio.weibo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ixvavio.AppTest;
import ixvavio.Activity.AuthorizationAct;
import ixvavio.Activity.R;
import ixvavio.Activity.ShareToBlog;
import ixvavio.Activity.TicketHasCode;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;

/** Job 57: share a collected coupon to Sina weibo, binding the weibo first. */
public class WeiboShareTest extends AppTest {
	/**
	 * Kept as a controller so the test can pause and resume the coupon screen around
	 * authorization; it must be set before share() is called.
	 */
	private ActivityController<TicketHasCode> ticket;

	/** Taps the coupon's share button, then the weibo in the dialog, and returns the screen that this starts. */
	private Intent share(int which, String expected) throws Exception {
		// Clears recorded dialogs so that a dialog from an earlier share is not the one inspected.
		ShadowAlertDialog.reset();
		ticket.get().findViewById(R.id.btn_share_ticket).performClick();
		AlertDialog dialog = dialog();
		// Checking the label before clicking makes a wrong binding state fail here: item 0 must
		// read 未绑定 before sign-in and 已绑定 after.
		assertEquals(expected, shadowOf(dialog).getItems()[which].toString());
		shadowOf(dialog).clickOnItem(which);
		// getNextStartedActivity consumes the Intent, so each share call sees only what its own
		// tap started.
		return shadowOf(ticket.get()).getNextStartedActivity();
	}

	@Test
	public void bindsSinaFirstThenSharesTheEditedTextAndRefusesAnEmptyOne() throws Exception {
		login("xiaoming@user.example", "123456");
		JSONObject favorite = server.store.insert("favorites", "favid",
				new JSONObject().put("userid", 4).put("ticketid", 1).put("num", "12345678").put("type", "0"));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The user id "4" must match the favorite's userid; waitFor polls until the request starts
		// the detail screen, whose Intent then builds TicketHasCode.
		HttpRequest.getTicketDetailHasCode(host, "1", favorite.getString("favid"), "4", UserConnect.key, true);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		ticket = Robolectric.buildActivity(TicketHasCode.class, shadowOf(host).getNextStartedActivity()).setup();

		Intent next = share(0, "新浪微博(未绑定)");
		assertEquals(AuthorizationAct.class.getName(), next.getComponent().getClassName());
		// Pausing here and resuming after sign-in lets the coupon screen go through onResume
		// before the next share, as when returning from another screen.
		ticket.pause();
		AuthorizationAct authorization = Robolectric.buildActivity(AuthorizationAct.class, next).setup().get();
		WeiboSignIn.signIn(authorization, "weibo_frank");
		waitFor(() -> authorization.isFinishing());
		ticket.resume();
		// Read after binding so the last assertion can show that sharing leaves sinauserid
		// unchanged.
		String token = server.store.find("users", "userid", 4).getString("sinauserid");

		next = share(0, "新浪微博(已绑定)");
		assertEquals(ShareToBlog.class.getName(), next.getComponent().getClassName());
		ShareToBlog blog = Robolectric.buildActivity(ShareToBlog.class, next).setup().get();
		assertEquals("分享到新浪微博", ((TextView) blog.findViewById(R.id.title_middle_message)).getText().toString());
		EditText text = (EditText) blog.findViewById(R.id.tv_share);
		assertTrue(text.getText().toString().contains("热干面套餐8折券"));

		// An empty text must be refused on the client: the dialog message is checked and the
		// shares table must still have no rows.
		text.setText("");
		blog.findViewById(R.id.share_btn).performClick();
		assertEquals("内容不能为空", shadowOf(dialog()).getMessage().toString());
		assertEquals(0, server.store.table("shares").length());

		text.setText("好券 #热干面# 一起来领");
		blog.findViewById(R.id.share_btn).performClick();
		// The test waits for the screen to finish before reading the toast and the table.
		waitFor(() -> blog.isFinishing());
		assertEquals("成功分享到新浪微博", ShadowToast.getTextOfLatestToast());
		JSONArray shares = server.store.table("shares");
		assertEquals(1, shares.length());
		// The single row must carry user 4, "sina" and the edited text verbatim, hashtags
		// included.
		assertEquals(4, shares.getJSONObject(0).getLong("userid"));
		assertEquals("sina", shares.getJSONObject(0).getString("thirdPartyName"));
		assertEquals("好券 #热干面# 一起来领", shares.getJSONObject(0).getString("messageBody"));
		assertEquals(token, server.store.find("users", "userid", 4).getString("sinauserid"));
	}
}
