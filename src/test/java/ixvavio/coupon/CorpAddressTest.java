/*
 * Follows the second row of a coupon's branch list, which opens a two-item dialog. Item 0 starts
 * the dialer with the coupon's phone number. Item 1 opens CorpAddress with the branch's name, its
 * address and one map marker.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.Activity.CorpAddress;
import ixvavio.Activity.R;
import ixvavio.Activity.Ticket;

public class CorpAddressTest extends CouponTest {
	@Test
	public void callsTheMerchantOrShowsABranchOnTheMap() throws Exception {
		Ticket ticket = ticket(0);
		ListView branches = (ListView) ticket.findViewById(R.id.ticket_detail_list);

		// 致电商家: the dialer with the coupon's phone number
		click(branches, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02788881111", dial.getData().toString());

		// 查看商家地址: the 光谷 branch on the map with the food marker
		click(branches, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		CorpAddress map = open(CorpAddress.class, nextStarted());
		assertEquals("江城美食坊(光谷店)", text(map.getWindow().getDecorView(), R.id.text_shop_name));
		assertEquals("武汉市洪山区珞喻路1037号", text(map.getWindow().getDecorView(), R.id.text_shop_address));
		// The map's first overlay holds the markers; a single item means only this branch is
		// marked.
		ItemizedOverlay<?> marks = (ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.bmapView)).getOverlays().get(0);
		assertEquals(1, marks.size());
		// Coordinates are in microdegrees: 30507000 is latitude 30.507 and 114401000 is longitude
		// 114.401.
		assertEquals(30507000, marks.getItem(0).getPoint().getLatitudeE6());
		assertEquals(114401000, marks.getItem(0).getPoint().getLongitudeE6());
	}
}
