/*
 * Reaches a merchant's page through the More screen's user search, opens the merchant's coupon
 * list from there, and opens one coupon. Each screen is built with Robolectric from the intent the
 * previous screen started, so every step both checks that intent and drives the next screen.
 */
package ixvavio.favorite;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import ixvavio.Activity.Corp;
import ixvavio.Activity.CorpTicketList;
import ixvavio.Activity.More;
import ixvavio.Activity.R;
import ixvavio.Activity.SearchUserResult;
import ixvavio.Activity.Ticket;

/** Job 22: all coupons of a merchant, from the merchant's page. */
public class CorpTicketListTest extends Favorites {
	@Test
	public void listsTheMerchantsCouponsAndOpensOne() throws Exception {
		// 商家页: 在"更多"里按昵称搜到光谷影城
		More more = Robolectric.buildActivity(More.class).setup().get();
		((RadioButton) more.findViewById(R.id.rb_search_user)).performClick();
		((EditText) more.findViewById(R.id.et_search)).setText("光谷影城");
		more.findViewById(R.id.img_search_btn).performClick();
		// The result screen is built from the intent the search started, so this fails if the
		// search started no SearchUserResult.
		SearchUserResult found = Robolectric.buildActivity(SearchUserResult.class, started(SearchUserResult.class)).setup().get();
		ListView users = found.findViewById(R.id.myFriendsList);
		// Taps the first result, the merchant 光谷影城, which starts Corp.
		users.performItemClick(users.getAdapter().getView(0, null, users), 0, users.getAdapter().getItemId(0));
		Corp corp = Robolectric.buildActivity(Corp.class, started(Corp.class)).setup().get();

		// The view with id collect starts CorpTicketList for this merchant.
		corp.findViewById(R.id.collect).performClick();
		CorpTicketList list = Robolectric.buildActivity(CorpTicketList.class, started(CorpTicketList.class)).setup().get();
		assertEquals("光谷影城", text(list, R.id.title_middle_message));
		ListView tickets = list.findViewById(R.id.myListView);
		// The cinema's four coupons in list order; names skips any row whose item is null.
		assertEquals(Arrays.asList("9.9元电影票券", "3D影厅升级券", "KTV欢唱3小时券", "爆米花套餐半价券"), names(tickets));
		assertEquals("购2D票免费升级3D影厅", text(tickets.getAdapter().getView(1, null, tickets).findViewById(R.id.content)));

		// Tapping row 2, KTV欢唱3小时券, starts Ticket for that coupon.
		tickets.performItemClick(tickets.getAdapter().getView(2, null, tickets), 2, tickets.getAdapter().getItemId(2));
		Ticket ticket = Robolectric.buildActivity(Ticket.class, started(Ticket.class)).setup().get();
		assertEquals("KTV欢唱3小时券", text(ticket, R.id.ticket_title));
	}
}
