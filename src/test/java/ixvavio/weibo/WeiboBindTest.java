/*
 * Binds weibo accounts to the signed-in user through More's binding dialog. The More controller is
 * a field so that the helpers can pause it while the authorization screen runs and resume it
 * afterwards. Each binding shows the dialog, chooses an item, signs in on the authorization
 * screen, waits for it to finish and then resumes More. The users table then holds the binding in
 * sinauserid for item 0 or in qquserid for item 1. Refused bindings leave both columns as they
 * were.
 */
package ixvavio.weibo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ixvavio.AppTest;
import ixvavio.Activity.AuthorizationAct;
import ixvavio.Activity.More;
import ixvavio.Activity.R;

/** Job 56: bind a Sina / Tencent weibo account to the signed-in user, from More. */
public class WeiboBindTest extends AppTest {
	/**
	 * Built by each test after logging in, and shared by the helpers.
	 */
	private ActivityController<More> more;

	/** Taps More's weibo binding and returns the items of the dialog it shows. */
	private CharSequence[] bindingDialog() throws Exception {
		// Resetting first makes dialog() return the dialog from this tap, not an older one.
		ShadowAlertDialog.reset();
		more.get().findViewById(R.id.ll_bind_weibo).performClick();
		return shadowOf(dialog()).getItems();
	}

	/** Chooses a weibo in the dialog and returns the authorization screen it opens, More being left behind. */
	private AuthorizationAct choose(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		Intent next = shadowOf(more.get()).getNextStartedActivity();
		assertEquals(AuthorizationAct.class.getName(), next.getComponent().getClassName());
		// More is paused while authorization runs, matching the resume in bind.
		more.pause();
		return Robolectric.buildActivity(AuthorizationAct.class, next).setup().get();
	}

	private void bind(int which, String account) throws Exception {
		AuthorizationAct authorization = choose(which);
		WeiboSignIn.signIn(authorization, account);
		waitFor(() -> authorization.isFinishing());
		// Resuming More is what lets the next dialog show the new binding.
		more.resume();
	}

	@Test
	public void bindsTheChosenWeiboAndShowsItBound() throws Exception {
		login("xiaoming@user.example", "123456");
		more = Robolectric.buildActivity(More.class).setup();
		assertArrayEquals(new CharSequence[] { "新浪微博(未绑定)", "腾讯微博(未绑定)" }, bindingDialog());

		bind(1, "weibo_carol");
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		JSONObject me = server.store.find("users", "userid", 4);
		// Item 1 stores a token of more than ten characters in qquserid and leaves sinauserid
		// null.
		assertTrue(me.optString("qquserid").length() > 10);
		assertTrue(me.isNull("sinauserid"));
		assertArrayEquals(new CharSequence[] { "新浪微博(未绑定)", "腾讯微博(已绑定)" }, bindingDialog());
	}

	@Test
	public void aWeiboAccountBoundToAnotherUserIsRefused() throws Exception {
		login("xiaoming@user.example", "123456");
		more = Robolectric.buildActivity(More.class).setup();
		bindingDialog();
		bind(0, "weibo_dave");
		String token = server.store.find("users", "userid", 4).getString("sinauserid");

		// The second login reuses the same More controller; the same account is then refused for
		// user 5, and user 4's token stays.
		login("xiaohong@user.example", "123456");
		bindingDialog();
		bind(0, "weibo_dave");
		assertEquals("该账号已被其它用户绑定", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.find("users", "userid", 5).isNull("sinauserid"));
		assertEquals(token, server.store.find("users", "userid", 4).getString("sinauserid"));
	}

	@Test
	public void aVerifierTheWeiboRefusesBindsNothing() throws Exception {
		login("xiaoming@user.example", "123456");
		more = Robolectric.buildActivity(More.class).setup();
		bindingDialog();
		AuthorizationAct authorization = choose(0);
		String callback = WeiboSignIn.authorize(authorization, "weibo_erin");
		// Swapping in a verifier that the server never issued makes the authorization fail.
		WeiboSignIn.callback(authorization, callback.replaceAll("oauth_verifier=[^&]*", "oauth_verifier=forged"));
		waitFor(() -> authorization.isFinishing());
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.find("users", "userid", 4).isNull("sinauserid"));
	}
}
