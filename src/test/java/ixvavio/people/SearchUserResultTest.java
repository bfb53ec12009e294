/*
 * Tests user search from More's search box: the keyword passed to the result screen, matches among
 * both users and merchants, and opening either kind of page. It also covers the toast shown when
 * nothing matches, and paging ten results at a time from the footer.
 */
package ixvavio.people;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ixvavio.Activity.Corp;
import ixvavio.Activity.R;
import ixvavio.Activity.SearchUserResult;
import ixvavio.Activity.User;

/** Job 44: users and merchants found by nickname from More's search box, load more, and their pages. */
public class SearchUserResultTest extends People {
	@Test
	public void findsUsersAndMerchantsByNickname() throws Exception {
		// "小" is part of both 小明's and 小红's nicknames.
		SearchUserResult found = search("小", SearchUserResult.class);
		// The search keyword reaches the result screen as the "likename" extra.
		assertEquals("小", found.getIntent().getStringExtra("likename"));
		assertEquals("用户搜索", text(found, R.id.title_middle_message));
		ListView list = list(found, R.id.myFriendsList);
		assertEquals(Arrays.asList("小明", "小红"), column(list, R.id.tv_name));
		assertEquals("武汉市", text(row(list, 1), R.id.tv_city));
		// Row 1 is 小红, so tapping it opens a User page.
		click(list, 1);
		assertEquals("小红", text(open(User.class), R.id.name));

		list = list(search("美", SearchUserResult.class), R.id.myFriendsList);
		// "美" matches the two merchants only, and a merchant row opens a Corp page instead.
		assertEquals(Arrays.asList("江城美食坊", "丽人美发"), column(list, R.id.tv_name));
		click(list, 1);
		Corp corp = open(Corp.class);
		assertEquals("丽人美发", text(corp, R.id.name));
		// 未认证的商家
		assertEquals(View.GONE, corp.findViewById(R.id.img_crop_confirm).getVisibility());

		// The toast record is cleared so the next check sees only the toast from this search.
		ShadowToast.reset();
		list = list(search("没有这个人", SearchUserResult.class), R.id.myFriendsList);
		assertEquals(0, rows(list));
		assertEquals("没有找到该用户", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadsMoreFound() throws Exception {
		// 第二页只剩一个
		for (int i = 1; i <= 11; i++)
			newUser("路人" + i, "420100", i);
		ListView list = list(search("路人", SearchUserResult.class), R.id.myFriendsList);
		// Eleven users match "路人", so the first page shows 10 and the footer adds the last one.
		assertEquals(10, rows(list));
		clickFooter(list);
		waitFor(() -> rows(list) == 11);
		assertEquals("路人11", text(row(list, 10), R.id.tv_name));
		// The footer is removed after the last result arrives.
		assertEquals(0, list.getFooterViewsCount());
	}
}
