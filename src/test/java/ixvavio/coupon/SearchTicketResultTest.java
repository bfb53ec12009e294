/*
 * Searches coupons by keyword from the More tab's box, which starts SearchTicketResult with the
 * keyword as the likename extra. Unlike the nearby list, results span every city and come ten to a
 * page. The footer loads the rest and is removed when none are left.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import ixvavio.Activity.Main;
import ixvavio.Activity.More;
import ixvavio.Activity.R;
import ixvavio.Activity.SearchTicketResult;

public class SearchTicketResultTest extends CouponTest {
	@Test
	public void findsCouponsOfEveryCityByKeywordFromMoresSearchBoxAndLoadsMore() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((RadioButton) main.findViewById(R.id.rd_more)).performClick();
		More more = (More) main.getCurrentActivity();
		EditText box = (EditText) more.findViewById(R.id.et_search);

		box.setText("热干面");
		more.findViewById(R.id.img_search_btn).performClick();
		Intent intent = nextStarted();
		assertEquals("热干面", intent.getStringExtra("likename"));
		ListView list = (ListView) open(SearchTicketResult.class, intent).findViewById(R.id.myFriendsList);
		// The Beijing shop's coupon is found here, though the nearby list leaves it out.
		assertEquals(Arrays.asList("热干面套餐8折券", "北京店热干面尝鲜券"), titles(list));
		assertEquals("剩余数量100", text(row(list, 1), R.id.ticketHall_downloads));

		box.setText("券");
		more.findViewById(R.id.img_search_btn).performClick();
		// 券 matches 14 coupons: 10 on the first page and 4 after the footer.
		list = (ListView) open(SearchTicketResult.class, nextStarted()).findViewById(R.id.myFriendsList);
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		clickFooter(list);
		// list is reassigned, so the lambda must capture this final copy.
		ListView found = list;
		waitFor(() -> rows(found) == 14);
		assertEquals(Arrays.asList("烫染7折券", "美甲体验券", "北京店热干面尝鲜券"), titles(list).subList(11, 14));
		assertEquals(0, list.getFooterViewsCount());

		// one result left after the first page
		for (int id = 12; id <= 14; id++)
			server.store.delete("tickets", server.store.find("tickets", "ticketid", id));
		// The box still holds 券. With tickets 12 to 14 gone, 11 results remain, and the second
		// page holds just one.
		more.findViewById(R.id.img_search_btn).performClick();
		ListView eleven = (ListView) open(SearchTicketResult.class, nextStarted()).findViewById(R.id.myFriendsList);
		clickFooter(eleven);
		waitFor(() -> rows(eleven) == 11);
		assertEquals("洗剪吹38元券", titles(eleven).get(10));
	}
}
