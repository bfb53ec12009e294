/*
 * Logs in and saves credentials, then opens More. Confirming the logout dialog must reset the
 * session to an empty user, clear the saved password and switch the row's text, after which the
 * same row opens Login.
 */
package ixvavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.AppTest;
import ixvavio.Activity.Login;
import ixvavio.Activity.More;
import ixvavio.Activity.R;
import ixvavio.logic.ServerFunction;
import ixvavio.logic.SystemLoginSetting;
import ixvavio.service.UserConnect;

/** 注销：More显示登录状态，确认后回到无人登录的空用户并清掉保存的密码，再点就去登录。 */
public class LogoutTest extends AppTest {
	@Test
	public void logsOutAfterConfirming() throws Exception {
		login("xiaoming@user.example", "123456");
		More more = Robolectric.buildActivity(More.class).setup().get();
		// Credentials are saved directly so that clearing them on logout can be seen.
		ServerFunction.remeberUser(more, "xiaoming@user.example", "123456");
		TextView state = (TextView) more.findViewById(R.id.tv_loginstate);
		TextView name = (TextView) more.findViewById(R.id.tv_username);
		assertEquals("退出登录", state.getText().toString());
		assertEquals("小明", name.getText().toString());

		more.findViewById(R.id.ll_id_management).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要注销此账号", shadowOf(dialog).getMessage().toString());
		// Logout happens only after the positive button, so the test waits for the session to
		// reset.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A userid of 0 marks the empty, logged-out user.
		waitFor(() -> UserConnect.user.getUserid() == 0L);
		assertNull(UserConnect.user.getNickname());

		assertNull(new SystemLoginSetting(more).getEnable());
		assertEquals("我要登录", state.getText().toString());
		assertEquals(View.GONE, name.getVisibility());
		// Once logged out, the same row starts the Login screen instead of asking to log out.
		more.findViewById(R.id.ll_id_management).performClick();
		assertEquals(Login.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}
}
