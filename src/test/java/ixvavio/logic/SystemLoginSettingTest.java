/*
 * Saves login data through ServerFunction with the same calls a successful login makes, then reads
 * it back through new SystemLoginSetting and SystemConfig instances, so the values come from saved
 * storage. getEnable returns the email and password only after remeberUser, and null after forget
 * or when only the email was saved. The email stays readable in both cases.
 */
package ixvavio.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ixvavio.Activity.Login;

/**
 * 登录成功后保存的内容（与HttpRequest.login相同的调用）由新的实例读回，供Main.autoLogin使用。
 */
@RunWith(RobolectricTestRunner.class)
public class SystemLoginSettingTest {

	private Login context;

	@Before
	public void setUp() {
		// The activity is built but not set up; it only serves as the Context for the settings
		// calls.
		context = Robolectric.buildActivity(Login.class).get();
	}

	@Test
	public void rememberedPasswordIsReadBackUntilForgotten() {
		ServerFunction.rememberEmail(context, "a@b.com");
		ServerFunction.remeberUser(context, "a@b.com", "secret");

		assertArrayEquals(new String[] { "a@b.com", "secret" },
				new SystemLoginSetting(context).getEnable());
		assertEquals("a@b.com", new SystemConfig(context).getSystem().getEmail());

		// 注销
		ServerFunction.forget(context);
		// After forget the pair is gone; the first test does not check whether the saved email
		// survives.
		assertNull(new SystemLoginSetting(context).getEnable());
	}

	@Test
	public void withoutRememberOnlyTheEmailSurvives() {
		ServerFunction.rememberEmail(context, "a@b.com");

		assertNull(new SystemLoginSetting(context).getEnable());
		assertEquals("a@b.com", new SystemConfig(context).getSystem().getEmail());
	}
}
