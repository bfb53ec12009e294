/*
 * Logs in through the weibo sign-in buttons on Login and Other. The helper taps a button, checks
 * that AuthorizationAct was started and signs in there with a test account. An account bound to no
 * user leads to Register with the third party's name and access token. Once a user row holds that
 * token, the same sign-in logs straight into that user, sets UserConnect.user and a key the server
 * accepts, and starts Main.
 */
package ixvavio.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ixvavio.AppTest;
import ixvavio.Activity.AuthorizationAct;
import ixvavio.Activity.Login;
import ixvavio.Activity.Main;
import ixvavio.Activity.Other;
import ixvavio.Activity.R;
import ixvavio.Activity.Register;
import ixvavio.entity.UserInfo;
import ixvavio.service.UserConnect;

/** Job 4: log in with a Sina / Tencent weibo account. */
public class WeiboLoginTest extends AppTest {
	/** Opens the authorization screen that the click started and signs in there with the weibo account. */
	private static AuthorizationAct signIn(android.app.Activity from, int button, String account) throws Exception {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the button started anything other than the authorization screen.
		assertEquals(AuthorizationAct.class.getName(), next.getComponent().getClassName());
		AuthorizationAct authorization = Robolectric.buildActivity(AuthorizationAct.class, next).setup().get();
		WeiboSignIn.signIn(authorization, account);
		return authorization;
	}

	@Test
	public void aNewSinaAccountRegistersWithItsTokenAndThenLogsIntoThatUser() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		AuthorizationAct authorization = signIn(login, R.id.sina, "weibo_alice");
		waitFor(() -> authorization.isFinishing());
		Intent next = shadowOf(authorization).getNextStartedActivity();
		// No user holds this account yet, so authorization hands over to registration.
		assertEquals(Register.class.getName(), next.getComponent().getClassName());
		assertEquals("sina", next.getStringExtra("thirdPartyName"));
		// Register must store this token in sinauserid for the new user.
		String token = next.getStringExtra("strAccessToken");

		Register register = Robolectric.buildActivity(Register.class, next).setup().get();
		((EditText) register.findViewById(R.id.email)).setText("alice@user.example");
		((EditText) register.findViewById(R.id.name)).setText("爱丽丝");
		((EditText) register.findViewById(R.id.password)).setText("secret1");
		register.findViewById(R.id.registers_btn).performClick();
		waitFor(() -> register.isFinishing());
		JSONObject row = server.store.find("users", "username", "alice@user.example");
		assertEquals(token, row.getString("sinauserid"));

		// Clearing the shared user and key makes the next sign-in start logged out.
		UserConnect.user = new UserInfo();
		UserConnect.key = null;
		login = Robolectric.buildActivity(Login.class).setup().get();
		AuthorizationAct again = signIn(login, R.id.sina, "weibo_alice");
		waitFor(() -> again.isFinishing());
		assertEquals(row.getLong("userid"), UserConnect.user.getUserid());
		// The key the app now holds is the one the server issued for that user.
		assertTrue(server.store.keyOk(row.getLong("userid"), UserConnect.key));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		Intent main = shadowOf(again).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void otherLogsInWithTheTencentAccountBoundToAUser() throws Exception {
		// Other has its own sign-in buttons, and qq_btn leads to authorization just as Login's
		// buttons do.
		Other other = Robolectric.buildActivity(Other.class).setup().get();
		AuthorizationAct authorization = signIn(other, R.id.qq_btn, "weibo_bob");
		waitFor(() -> authorization.isFinishing());
		Intent register = shadowOf(authorization).getNextStartedActivity();
		assertEquals(Register.class.getName(), register.getComponent().getClassName());
		assertEquals("qq", register.getStringExtra("thirdPartyName"));
		// xiaohong (user 5) bound this weibo account before
		server.store.find("users", "userid", 5).put("qquserid", register.getStringExtra("strAccessToken"));

		// With user 5's qquserid set to the token, signing in again with the same account logs in
		// as user 5.
		AuthorizationAct again = signIn(other, R.id.qq_btn, "weibo_bob");
		waitFor(() -> again.isFinishing());
		assertEquals(5, UserConnect.user.getUserid());
		assertTrue(server.store.keyOk(5, UserConnect.key));
		assertEquals(Main.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
