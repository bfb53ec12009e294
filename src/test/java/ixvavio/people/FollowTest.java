/*
 * Tests following and unfollowing from a merchant's or a user's page. After each tap, the button
 * label and fan count are checked, and the follows table in the server's state is checked too. A
 * freshly opened page is checked to read the same counts. A tap with nobody logged in, or with a
 * login key the server has replaced, must change nothing.
 */
package ixvavio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import ixvavio.Activity.Corp;
import ixvavio.Activity.R;
import ixvavio.Activity.SearchUserResult;
import ixvavio.Activity.User;

/** Job 42: following and unfollowing a merchant or a user from its page (login), and the counts changing. */
public class FollowTest extends People {
	/** The page of the only one found by the nickname, from More's search box. */
	static <T extends android.app.Activity> T page(String nickname, Class<T> screen) throws Exception {
		// The list is read on the result screen that More's search starts.
		ListView list = list(search(nickname, SearchUserResult.class), R.id.myFriendsList);
		click(list, 0);
		// The generic screen class lets the same helper return a Corp or a User page.
		return open(screen);
	}

	@Test
	public void unfollowsAndFollowsAMerchant() throws Exception {
		login("xiaoming@user.example", "123456");
		Corp corp = page("光谷影城", Corp.class);
		// The fan count is taken before any tap, so the later counts can be written relative to
		// it, as fans − 1 and then fans again.
		int fans = count("follows", "attentionid", 2);
		// 小明 (user 4) already follows 光谷影城 (user 2), so the button first offers to unfollow.
		assertEquals("取消关注", text(corp, R.id.foucs));

		corp.findViewById(R.id.foucs).performClick();
		// The request is answered asynchronously, so the label is polled until it flips.
		waitFor(() -> text(corp, R.id.foucs).equals("加关注"));
		assertFalse(follows(4, 2));
		// The fans button shows the count and the word on two lines, for example "3\n粉丝" for three
		// fans.
		assertEquals((fans - 1) + "\n粉丝", text(corp, R.id.fans));

		corp.findViewById(R.id.foucs).performClick();
		waitFor(() -> text(corp, R.id.foucs).equals("取消关注"));
		assertTrue(follows(4, 2));
		assertEquals(fans + "\n粉丝", text(corp, R.id.fans));
		// 再打开的页面也是这样
		assertEquals(fans + "\n粉丝", text(page("光谷影城", Corp.class), R.id.fans));
	}

	@Test
	public void followsAUserWhoThenHasAFan() throws Exception {
		login("xiaoming@user.example", "123456");
		User user = page("老王", User.class);
		assertEquals("加关注", text(user, R.id.foucs));
		// 老王 starts with no fans, so one follow must make the count exactly 1.
		assertEquals("0\n粉丝", text(user, R.id.fans));

		user.findViewById(R.id.foucs).performClick();
		waitFor(() -> text(user, R.id.foucs).equals("取消关注"));
		assertTrue(follows(4, 6));
		assertEquals("1\n粉丝", text(user, R.id.fans));
		// A second page for 老王 is built from the server again, so it shows the follow that was
		// just stored.
		User again = page("老王", User.class);
		assertEquals("取消关注", text(again, R.id.foucs));
		assertEquals("1\n粉丝", text(again, R.id.fans));
	}

	@Test
	public void nobodyLoggedInIsAskedToLogIn() throws Exception {
		// No login happens first, so the follow tap must ask the user to log in.
		User user = page("老王", User.class);
		user.findViewById(R.id.foucs).performClick();
		dialog("您还没有登录，是否现在登录？");
		// Nobody follows user 6 afterwards, which shows that no follows row was written.
		assertEquals(0, count("follows", "attentionid", 6));
		assertEquals("加关注", text(user, R.id.foucs));
	}

	@Test
	public void aKeyUsedElsewhereIsRefused() throws Exception {
		login("xiaoming@user.example", "123456");
		Corp corp = page("江城美食坊", Corp.class);
		assertEquals("加关注", text(corp, R.id.foucs));
		// 小明在别处又登录了
		server.store.newKey(4);
		// The server has issued user 4 a new key, so the key the app still holds is refused.
		corp.findViewById(R.id.foucs).performClick();
		dialog("您的账号已在其它地方登陆，请重新登陆");
		assertFalse(follows(4, 1));
		// The label stays unchanged because the follow was refused.
		assertEquals("加关注", text(corp, R.id.foucs));
	}
}
