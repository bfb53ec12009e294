package ixvavio.people;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import ixvavio.Activity.CitySocial;
import ixvavio.Activity.R;
import ixvavio.Activity.User;

/** Job 45: the users of my city (同城好友) from the broadcast tab's title menu: refresh, load more, a profile. */
public class CitySocialTest extends People {
	@Test
	public void listsTheOtherUsersOfMyCity() throws Exception {
		login("xiaoming@user.example", "123456");
		ListView list = list(menu(0, CitySocial.class), R.id.lv_city_social);
		// 老王 lives in Beijing, the merchants are no users, 小明 is me
		assertEquals(Arrays.asList("小红"), column(list, R.id.name));
		assertEquals("1200", text(row(list, 0), R.id.integral));
		assertEquals("武汉市", text(row(list, 0), R.id.city));
		click(list, 0);
		assertEquals("小红", text(open(User.class), R.id.name));

		// 又有人住到了武汉
		newUser("新邻居", "420100", 10);
		pull(list);
		waitFor(() -> rows(list) == 2);
		assertEquals("新邻居", text(row(list, 1), R.id.name));
	}

	@Test
	public void loadsMore() throws Exception {
		for (int i = 1; i <= 12; i++)
			newUser("武汉人" + i, "420100", i);
		newUser("北京人", "110100", 1);
		login("xiaoming@user.example", "123456");
		ListView list = list(menu(0, CitySocial.class), R.id.lv_city_social);
		assertEquals(10, rows(list));
		clickFooter(list);
		waitFor(() -> rows(list) == 13);
		assertEquals("武汉人12", text(row(list, 12), R.id.name));
		assertEquals(0, list.getFooterViewsCount());
	}
}
