/*
 * Logs in through the Login screen, keeps the session key, then clears the in-memory user and key
 * as a restart would and builds Main. Main must log in again by itself from what was saved, get
 * user 5, and leave the server accepting only the new key.
 */
package ixvavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixvavio.AppTest;
import ixvavio.Activity.Login;
import ixvavio.Activity.Main;
import ixvavio.Activity.R;
import ixvavio.entity.UserInfo;
import ixvavio.service.UserConnect;

/** 自动登录：登录时记住了密码，下次启动Main就用它重新登录，得到新的key，旧的key作废。 */
public class AutoLoginTest extends AppTest {
	@Test
	public void mainLogsInWithTheSavedCredentials() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText("xiaohong@user.example");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The screen finishing marks a successful login.
		waitFor(() -> login.isFinishing());
		String old = UserConnect.key;

		// 重新启动程序
		UserConnect.user = new UserInfo();
		// Only the static session is cleared; the credentials saved on the device remain for Main
		// to find.
		UserConnect.key = null;
		Robolectric.buildActivity(Main.class).setup();
		waitFor(() -> UserConnect.user.getUserid() != 0 && UserConnect.key != null);

		assertEquals(5, UserConnect.user.getUserid());
		assertEquals("小红", UserConnect.user.getNickname());
		assertNotEquals(old, UserConnect.key);
		// keyOk checks the key against the server's store: the new key is valid for user 5 and the
		// old one was revoked.
		assertTrue(server.store.keyOk(5, UserConnect.key));
		assertFalse(server.store.keyOk(5, old));
	}
}
