/*
 * Drives the Register screen with Robolectric and checks each outcome against the test server's
 * store. Each test gets a freshly set-up activity. The register helper fills the three fields and
 * taps the button, then the test reads one of these: the dialog message, the latest toast, the
 * next started activity, the users table, the UserConnect state or the saved SystemConfig email.
 */
package ixvavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ixvavio.AppTest;
import ixvavio.Activity.Main;
import ixvavio.Activity.R;
import ixvavio.Activity.Register;
import ixvavio.logic.SystemConfig;
import ixvavio.service.UserConnect;

/** 注册：先查邮箱、昵称、密码，已被注册的邮箱或昵称有提示，成功后登录并打开Main。 */
public class RegisterTest extends AppTest {
	private Register register;

	@Before
	public void open() {
		register = Robolectric.buildActivity(Register.class).setup().get();
	}

	private void register(String email, String nickname, String password) {
		((EditText) register.findViewById(R.id.email)).setText(email);
		((EditText) register.findViewById(R.id.name)).setText(nickname);
		((EditText) register.findViewById(R.id.password)).setText(password);
		// The checks run on this tap, so all three fields must be set before it.
		register.findViewById(R.id.registers_btn).performClick();
	}

	@Test
	public void theFormIsCheckedFirst() {
		// Each case breaks exactly one rule, in the order email, format, nickname, sensitive word,
		// short password and long password, so the dialog names that rule.
		register("", "新人", "123456");
		assertEquals("邮箱不能为空", dialogMessage());
		register("new@user", "新人", "123456");
		assertEquals("邮箱格式不正确", dialogMessage());
		register("new@user.example", "", "123456");
		assertEquals("昵称不能为空", dialogMessage());
		register("new@user.example", "格局", "123456");
		assertEquals("该昵称包含敏感词汇,请更换昵称", dialogMessage());
		register("new@user.example", "新人", "12345");
		assertEquals("密码长度不能少于6位", dialogMessage());
		// These are 21 characters, one over the 20 allowed; the case above has 5, one under 6.
		register("new@user.example", "新人", "123456789012345678901");
		assertEquals("密码长度不能大于20位", dialogMessage());
		// The table holds six rows before and after, so none of the refused forms reached the
		// store.
		assertEquals(6, server.store.table("users").length());
	}

	@Test
	public void aTakenEmailOrNicknameIsRefused() throws Exception {
		register("xiaoming@user.example", "新人", "123456");
		// A plain assert would not do here: a taken email or nickname is only known once the
		// server answers.
		waitFor(() -> "该邮箱已被注册".equals(dialogMessage()));
		register("new@user.example", "小明", "123456");
		waitFor(() -> "该昵称已被注册".equals(dialogMessage()));
		assertFalse(register.isFinishing());
		assertEquals(6, server.store.table("users").length());
	}

	@Test
	public void registersLogsInAndOpensMain() throws Exception {
		register.findViewById(R.id.sex_woman).performClick();
		register("new@user.example", "新人+1", "abcdef");
		waitFor(() -> register.isFinishing());

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		JSONObject row = server.store.find("users", "username", "new@user.example");
		assertEquals("新人+1", row.getString("nickname"));
		// The woman button picked above is stored as sex "0".
		assertEquals("0", row.getString("sex"));
		assertEquals(row.getLong("userid"), UserConnect.user.getUserid());
		assertEquals("新人+1", UserConnect.user.getNickname());
		// The key the client now holds is one the store accepts for the new userid, so the user is
		// logged in and not only registered.
		assertTrue(server.store.keyOk(row.getLong("userid"), UserConnect.key));
		assertEquals("new@user.example", new SystemConfig(register).getSystem().getEmail());
	}
}
