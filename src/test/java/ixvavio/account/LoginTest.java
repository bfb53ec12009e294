/*
 * Each test gets a fresh Login screen from open and fills both fields through logIn. The tests
 * cover empty fields refused before any request, a wrong password that keeps the screen open and
 * saves nothing, and successful logins with and without the remember box, checking what is saved
 * on the device each time.
 */
package ixvavio.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ixvavio.AppTest;
import ixvavio.Activity.Login;
import ixvavio.Activity.R;
import ixvavio.logic.SystemConfig;
import ixvavio.logic.SystemLoginSetting;
import ixvavio.service.UserConnect;

/** 登录：两栏都要填，密码错误有提示，邮箱总被记住，勾选"记住密码"时也记住密码。 */
public class LoginTest extends AppTest {
	private Login login;

	@Before
	public void open() {
		login = Robolectric.buildActivity(Login.class).setup().get();
	}

	private void logIn(String email, String password) {
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
		logIn("", "123456");
		// Read at once without waiting, so empty fields are refused synchronously, before any
		// request.
		assertEquals("邮箱输入不能为空", dialogMessage());
		logIn("xiaoming@user.example", "");
		assertEquals("密码输入不能为空", dialogMessage());

		logIn("xiaoming@user.example", "654321");
		// Here the check needs the server, so the test waits for the dialog.
		waitFor(() -> "用户名或密码错误".equals(dialogMessage()));
		assertFalse(login.isFinishing());
		assertEquals(0, UserConnect.user.getUserid());
		// getEnable returns null when no credentials have been saved.
		assertNull(new SystemLoginSetting(login).getEnable());
	}

	@Test
	public void logsInAndRemembersThePassword() throws Exception {
		logIn("xiaoming@user.example", "123456");
		waitFor(() -> login.isFinishing());

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(4, UserConnect.user.getUserid());
		assertEquals("小明", UserConnect.user.getNickname());
		assertTrue(server.store.keyOk(4, UserConnect.key));
		// Saved credentials come back as a two-element array holding the email and then the
		// password.
		assertArrayEquals(new String[] { "xiaoming@user.example", "123456" }, new SystemLoginSetting(login).getEnable());
		assertEquals("xiaoming@user.example", new SystemConfig(login).getSystem().getEmail());
	}

	@Test
	public void withoutRememberOnlyTheEmailIsKept() throws Exception {
		((CheckBox) login.findViewById(R.id.remember)).setChecked(false);
		logIn("xiaohong@user.example", "123456");
		waitFor(() -> login.isFinishing());

		assertEquals(5, UserConnect.user.getUserid());
		assertNull(new SystemLoginSetting(login).getEnable());
		assertEquals("xiaohong@user.example", new SystemConfig(login).getSystem().getEmail());
	}
}
