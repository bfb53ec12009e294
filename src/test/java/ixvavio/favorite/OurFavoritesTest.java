/*
 * Checks the favorites screen inside Main's favorites tab against the rows of the test server's
 * store. One test checks that the collected-coupon and given-coupon sub-tabs list coupons newest
 * first and that refreshing picks up a newly inserted coupon. Another pages through both sub-tabs
 * ten rows at a time from the footer. The last shows that a renewed login key brings up the
 * key-problem dialog and an empty list. Replies land asynchronously, so every check waits on the
 * list's adapter or contents rather than asserting at once.
 */
package ixvavio.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import ixvavio.Activity.GivenTicket;
import ixvavio.Activity.Main;
import ixvavio.Activity.OurFavorites;
import ixvavio.Activity.R;
import ixvavio.Activity.UserFavorites;

/** Job 18: my collected coupons and the coupons given to me, two tabs of Main's second tab. */
public class OurFavoritesTest extends Favorites {
	@Test
	public void listsMyCouponsAndTheGivenOnesInTwoTabsAndRefreshes() throws Exception {
		login("xiaoming@user.example", "123456");
		Main main = openFavorites().get();
		assertEquals("favorites", main.getTabHost().getCurrentTabTag());
		// The favorites tab hosts its own tab host, so the current activity of Main is
		// OurFavorites, and that activity's current activity is the selected sub-tab.
		OurFavorites favorites = (OurFavorites) main.getCurrentActivity();
		assertTrue(favorites.getCurrentActivity() instanceof UserFavorites);
		ListView mine = tabList(main);
		// 新领取的在前
		waitFor(() -> names(mine).equals(Arrays.asList("KTV欢唱3小时券", "周末火锅代金券")));

		// Switching sub-tabs makes a different activity current, so tabList(main) afterwards
		// returns the given-coupon list, not the one held in mine.
		favorites.findViewById(R.id.given_ticket).performClick();
		assertEquals("given_ticket", favorites.getTabHost().getCurrentTabTag());
		assertTrue(favorites.getCurrentActivity() instanceof GivenTicket);
		ListView given = tabList(main);
		waitFor(() -> names(given).equals(Arrays.asList("烫染7折券")));

		// 在别处又领了一张, 下拉刷新后出现在最前
		ListAdapter before = mine.getAdapter();
		// Returning to this sub-tab reloads page one and sets a new adapter; the adapter captured
		// just before lets the wait below tell the reload from the stale list.
		favorites.findViewById(R.id.normal_ticket).performClick();
		assertEquals("my_ticket", favorites.getTabHost().getCurrentTabTag());
		// 回到这个标签时重新加载了第一页
		waitFor(() -> mine.getAdapter() != before);
		// The row goes straight into the store, as if collected on another device, so the list
		// cannot show it until it is refreshed; type "0" puts it among my own coupons.
		server.store.insert("favorites", "favid",
				new JSONObject().put("userid", 4).put("ticketid", 7).put("num", "12345678").put("type", "0"));
		// Tapping the view at adapter position 0 triggers the refresh, after which the inserted
		// coupon leads the list.
		mine.getAdapter().getView(0, null, mine).performClick();
		waitFor(() -> names(mine).equals(Arrays.asList("9.9元电影票券", "KTV欢唱3小时券", "周末火锅代金券")));
	}

	@Test
	public void loadsMoreOfMyCouponsAndOfTheGivenOnesFromTheFooter() throws Exception {
		// Type "0" goes to i = 0..18, which is 19 rows, and type "1" to the other 11. Added to the
		// fixture's two own coupons and one given coupon, that makes 21 and 12. The num values
		// stay distinct because they run from 20000000 to 20000029.
		for (int i = 0; i < 30; i++)
			server.store.insert("favorites", "favid", new JSONObject().put("userid", 4).put("ticketid", 1 + i % 10)
					.put("num", String.valueOf(20000000 + i)).put("type", i < 19 ? "0" : "1"));
		login("xiaoming@user.example", "123456");
		Main main = openFavorites().get();
		// 21 of mine and 12 given, ten a page, the oldest last
		loadsTheNextPagesFromTheFooter(tabList(main), 21, "周末火锅代金券");
		// The sub-tab switch happens on the favorites activity, which is Main's current activity.
		main.getCurrentActivity().findViewById(R.id.given_ticket).performClick();
		loadsTheNextPagesFromTheFooter(tabList(main), 12, "烫染7折券");
	}

	/**
	 * With total 21 the loop runs for shown = 10 and 20, so it clicks the footer twice; with 12 it
	 * clicks once. Each pass waits for the full page before clicking and for a new adapter after
	 * clicking.
	 */
	private static void loadsTheNextPagesFromTheFooter(ListView list, int total, String oldest) throws Exception {
		for (int shown = 10; shown < total; shown += 10) {
			// A copy is needed because the lambda can only capture an effectively final variable.
			int page = shown;
			waitFor(() -> names(list).size() == page);
			Adapter before = adapter(list);
			clickFooter(list);
			// the page is added to the list shown; its reply is handled when the screen sets a new adapter
			waitFor(() -> adapter(list) != before);
		}
		waitFor(() -> names(list).size() == total);
		assertEquals(oldest, names(list).get(total - 1));
		// Once every row is loaded the footer is removed, so a further click is impossible.
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aRefusedKeyShowsTheReloginDialogAndNoCoupons() throws Exception {
		login("xiaoming@user.example", "123456");
		// 账号在别处登录, 这里的密钥失效
		server.store.newKey(4);
		// The key is renewed before the screen opens, so its very first request is refused.
		ListView mine = tabList(openFavorites().get());
		dialog(KEY_PROBLEM);
		// Even after a refusal the screen sets an adapter, and that adapter is empty.
		waitFor(() -> mine.getAdapter() != null);
		assertEquals(Collections.emptyList(), names(mine));
	}
}
