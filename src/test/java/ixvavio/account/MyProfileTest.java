/*
 * openFromMore, also used by EditProfileTest, taps the profile row on More, waits for the request
 * to start MyUserInfo and builds that screen from the started intent. Expected counts come from
 * the server's store, so they follow its data files. The second test deletes the user's row before
 * the request and expects an error dialog and no screen.
 */
package ixvavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixvavio.AppTest;
import ixvavio.Activity.More;
import ixvavio.Activity.MyUserInfo;
import ixvavio.Activity.R;
import ixvavio.service.UserConnect;

/** 查看我的资料：More的"我的资料"读取自己的信息并打开MyUserInfo。 */
public class MyProfileTest extends AppTest {
	static MyUserInfo openFromMore() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.ll_userinfo_btn).performClick();
		// The intent is started only after the profile request returns, so the test waits for it.
		waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(MyUserInfo.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyUserInfo.class, intent).setup().get();
	}

	@Test
	public void showsMyProfile() throws Exception {
		login("xiaoming@user.example", "123456");
		MyUserInfo info = openFromMore();

		assertEquals("小明", text(info, R.id.name));
		assertEquals("爱吃爱玩", text(info, R.id.autograph));
		assertEquals("湖北省 武汉市", text(info, R.id.tv_location_province) + " " + text(info, R.id.tv_location_city));
		assertEquals("新手", text(info, R.id.tv_level));
		// Counts are shown as the number, a newline, then the label; topics and follows are
		// counted in the store by userid or attentionid.
		assertEquals(server.store.where("topics", "userid", 4).length() + "\n广播", text(info, R.id.topic));
		assertEquals(server.store.where("follows", "userid", 4).length() + "\n关注", text(info, R.id.on_focus));
		assertEquals(server.store.where("follows", "attentionid", 4).length() + "\n粉丝", text(info, R.id.fans));
		assertEquals("积分：500", text(info, R.id.btn_score));
		// 武汉的普通用户中只有小红(1200)比他多
		assertEquals("积分排名：2", text(info, R.id.btn_score_ranking));
	}

	@Test
	public void aProfileTheServerNoLongerHasIsNotShown() throws Exception {
		// Logs in directly without any screen, so that the user's row can be deleted before More
		// asks for the profile.
		UserConnect.login("xiaoming@user.example", "123456");
		server.store.delete("users", server.store.find("users", "userid", 4));
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.ll_userinfo_btn).performClick();
		dialog("加载数据失败，请稍候再试");
		// Without a profile no MyUserInfo intent is started, so the queue stays empty.
		assertNull(shadowOf(more).getNextStartedActivity());
	}
}
