/*
 * Tests another user's profile opened from the Wuhan points ranking while 小明 is logged in. The
 * fields shown, the counts read back from the server's state, the rank, the follow label and the
 * back button are all checked.
 */
package ixvavio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixvavio.Activity.More;
import ixvavio.Activity.R;
import ixvavio.Activity.Rank;
import ixvavio.Activity.RankCity;
import ixvavio.Activity.User;

/** Job 40: another user's profile, here opened from the points ranking. */
public class UserTest extends People {
	@Test
	public void showsAnotherUsersProfileWithCountsAndRank() throws Exception {
		login("xiaoming@user.example", "123456");
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.ll_rank).performClick();
		RankCity ranking = (RankCity) open(Rank.class).getCurrentActivity();
		ListView list = list(ranking, R.id.listview);
		waitFor(() -> rows(list) > 0);
		// 小红's row is located by name, so the test does not depend on ranking order.
		int xiaohong = column(list, R.id.name).indexOf("小红");
		click(list, xiaohong);
		User user = open(User.class);

		assertEquals("个人信息", text(user, R.id.title_middle_message));
		assertEquals("小红", text(user, R.id.name));
		// Her level name comes from the server's state.
		assertEquals("达人", text(user, R.id.tv_level));
		assertEquals("武汉市", text(user, R.id.tv_location_city));
		assertEquals("喜欢逛街", text(user, R.id.autograph));
		assertEquals(R.drawable.user_girl,
				shadowOf(((ImageView) user.findViewById(R.id.gender)).getDrawable()).getCreatedFromResId());
		// The broadcast, followee and fan counts are each counted again from the topics and
		// follows tables for user 5.
		assertEquals(count("topics", "userid", 5) + "\n广播", text(user, R.id.btn_topic));
		assertEquals(count("follows", "userid", 5) + "\n关注", text(user, R.id.on_focus));
		assertEquals(count("follows", "attentionid", 5) + "\n粉丝", text(user, R.id.fans));
		// 武汉的普通用户里她的积分最多
		assertEquals("1\n积分排名", text(user, R.id.collect));
		// 小明关注了她
		assertEquals("取消关注", text(user, R.id.foucs));

		// The title's left button finishes the profile screen.
		user.findViewById(R.id.title_left_btn).performClick();
		assertTrue(user.isFinishing());
	}
}
