/*
 * Tests the points ranking reached from More without logging in, and the nation-wide ranking
 * screen. The checks cover names, points, cities and fan counts per row, and a reordering after a
 * user's points change on the server.
 */
package ixvavio.people;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import ixvavio.Activity.More;
import ixvavio.Activity.R;
import ixvavio.Activity.Rank;
import ixvavio.Activity.RankCity;
import ixvavio.Activity.RankCountry;

/** Job 47: the points ranking of Wuhan's users, from More (no login needed), and the nation-wide one. */
public class RankTest extends People {
	/**
	 * Rank hosts RankCity as its current child screen. The helper waits for rows, so each call
	 * loads the ranking from the server again.
	 */
	static ListView ranking() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.ll_rank).performClick();
		RankCity city = (RankCity) open(Rank.class).getCurrentActivity();
		ListView list = list(city, R.id.listview);
		waitFor(() -> rows(list) > 0);
		return list;
	}

	@Test
	public void ranksWuhansUsersByPoints() throws Exception {
		ListView list = ranking();
		// The ranking is by points, highest first: 1200 for 小红, then 500 for 小明.
		assertEquals(Arrays.asList("小红", "小明"), column(list, R.id.name));
		assertEquals(Arrays.asList("1200", "500"), column(list, R.id.integral));
		assertEquals(Arrays.asList("武汉市", "武汉市"), column(list, R.id.city));
		// Each fan cell equals the follows rows pointing at that user: user 5 first, then user 4.
		assertEquals(Arrays.asList(count("follows", "attentionid", 5) + "", count("follows", "attentionid", 4) + ""),
				column(list, R.id.fans));

		// 小明又得了积分
		server.store.find("users", "userid", 4).put("integral", 2000);
		// With 2000 points, 小明 outranks 小红's 1200 in a freshly loaded ranking.
		assertEquals(Arrays.asList("小明", "小红"), column(ranking(), R.id.name));
	}

	@Test
	public void theCountryRankingHoldsEveryCity() throws Exception {
		RankCountry country = Robolectric.buildActivity(RankCountry.class).setup().get();
		ListView list = list(country, R.id.listview);
		waitFor(() -> rows(list) > 0);
		// The country ranking also includes 老王, whose city is Beijing, ranked third.
		assertEquals(Arrays.asList("小红", "小明", "老王"), column(list, R.id.name));
		assertEquals("北京市", column(list, R.id.city).get(2));
	}
}
