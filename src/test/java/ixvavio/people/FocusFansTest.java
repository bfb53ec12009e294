/*
 * Tests the lists of whom a user follows and who follows her, opened from her profile after
 * finding her through More's user search. Each test logs in or writes follows rows straight into
 * the server's state. It then walks the screens with the shared People helpers and compares list
 * columns with counts read back from that state. The tests cover opening a followed merchant's or
 * a fan's page, a pull picking up a new fan, paging ten rows at a time from the footer, and the
 * backgrounds shown for an empty list.
 */
package ixvavio.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import ixvavio.Activity.Corp;
import ixvavio.Activity.R;
import ixvavio.Activity.SearchUserResult;
import ixvavio.Activity.User;
import ixvavio.Activity.UserFans;
import ixvavio.Activity.UserFocus;

/** Job 43: whom someone follows and who follows them, from their page: refresh, load more, a profile. */
public class FocusFansTest extends People {
	/**
	 * Assumes the wanted user is the first search result, so the nickname must be unique among
	 * users and merchants.
	 */
	static User page(String nickname) throws Exception {
		click(list(search(nickname, SearchUserResult.class), R.id.myFriendsList), 0);
		return open(User.class);
	}

	@Test
	public void listsWhomSheFollowsAndHerFans() throws Exception {
		login("xiaoming@user.example", "123456");
		User xiaohong = page("小红");

		xiaohong.findViewById(R.id.on_focus).performClick();
		UserFocus focus = open(UserFocus.class);
		ListView list = list(focus, R.id.myFriendsList);
		assertEquals(Arrays.asList("小明", "江城美食坊", "光谷影城"), column(list, R.id.tv_name));
		// The merchant row's fan count must equal the follows rows that point at user 2, counted
		// again from the server's state.
		assertEquals(count("follows", "attentionid", 2) + "", text(row(list, 2), R.id.tv_fans));
		// 认证商家的那一行再用来画小明
		assertEquals(View.GONE, adapter(list).getView(0, row(list, 2), list).findViewById(R.id.img_crop_confirm).getVisibility());
		// The merchant's row is tapped, and it opens a Corp screen rather than a User screen.
		click(list, 2);
		assertEquals("光谷影城", text(open(Corp.class), R.id.name));

		xiaohong.findViewById(R.id.fans).performClick();
		UserFans fans = open(UserFans.class);
		ListView fanList = list(fans, R.id.myFriendsList);
		assertEquals(Arrays.asList("小明"), column(fanList, R.id.tv_name));
		// 老王也关注了她
		follow(6, 5);
		// The new fan exists only on the server, so the list shows it only after a pull reloads
		// the first page.
		pull(fanList);
		// The reload runs asynchronously, so the row count is polled instead of being read at
		// once.
		waitFor(() -> rows(fanList) == 2);
		assertEquals("老王", text(row(fanList, 1), R.id.tv_name));
		click(fanList, 1);
		assertEquals("老王", text(open(User.class), R.id.name));
	}

	@Test
	public void loadsMoreAndShowsWhenThereIsNobody() throws Exception {
		// 小红 follows three accounts already, so twelve more make 15 followees: a first page of 10,
		// then 5 more from the footer.
		for (int i = 1; i <= 12; i++)
			follow(5, newUser("朋友" + i, "420100", i));
		login("xiaoming@user.example", "123456");
		User xiaohong = page("小红");
		xiaohong.findViewById(R.id.on_focus).performClick();
		ListView list = list(open(UserFocus.class), R.id.myFriendsList);
		// The first page holds ten rows.
		assertEquals(10, rows(list));
		clickFooter(list);
		waitFor(() -> rows(list) == 15);
		// Row 14 is the last row, and it belongs to the last user added.
		assertEquals("朋友12", text(row(list, 14), R.id.tv_name));
		// The footer is gone once every followee has been loaded.
		assertEquals(0, list.getFooterViewsCount());

		// 老王谁也没关注, 也没有粉丝
		User laowang = page("老王");
		laowang.findViewById(R.id.on_focus).performClick();
		UserFocus nobody = open(UserFocus.class);
		// 老王 has no followees, so his list is empty and its container shows the others_focus
		// background.
		assertEquals(0, rows(list(nobody, R.id.myFriendsList)));
		assertEquals(R.drawable.others_focus,
				shadowOf(nobody.findViewById(R.id.ll_focus).getBackground()).getCreatedFromResId());
		laowang.findViewById(R.id.fans).performClick();
		UserFans noFans = open(UserFans.class);
		assertEquals(R.drawable.others_fans,
				shadowOf(noFans.findViewById(R.id.ll_fans).getBackground()).getCreatedFromResId());
	}

	@Test
	public void loadsTheLastFan() throws Exception {
		// 小明、光谷影城和19个新人: 21个粉丝
		follow(2, 5);
		for (int i = 1; i <= 19; i++)
			follow(newUser("粉丝" + i, "420100", i), 5);
		// Nobody is logged in here, so another user's fan list opens without login.
		page("小红").findViewById(R.id.fans).performClick();
		ListView list = list(open(UserFans.class), R.id.myFriendsList);
		// 认证商家的那一行再用来画小明
		assertEquals(View.GONE, adapter(list).getView(0, row(list, 1), list).findViewById(R.id.img_crop_confirm).getVisibility());
		clickFooter(list);
		waitFor(() -> rows(list) == 20);
		clickFooter(list);
		// The third page holds a single row, and the newest fan is last.
		waitFor(() -> rows(list) == 21);
		assertEquals("粉丝19", text(row(list, 20), R.id.tv_name));
	}
}
