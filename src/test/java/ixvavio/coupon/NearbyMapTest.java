/*
 * Narrows the nearby list to 8000 m, opens map mode and checks the markers: the device's own
 * marker comes first, then one per listed coupon in list order. The info panel stays hidden until
 * a shop's marker is tapped. It then shows the coupon on top, with the shop's name and address.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.Activity.Nearby;
import ixvavio.Activity.NearbyMap;
import ixvavio.Activity.R;

public class NearbyMapTest extends CouponTest {
	@Test
	public void showsTheListedCouponsAndMeOnTheMapAndATappedCouponsShop() throws Exception {
		// the coupons within 8000 m: the food shop here and the hair salon 6.5 km away
		Nearby nearby = nearby();
		nearby.findViewById(R.id.select_bar).performClick();
		// Item 3 of the range dialog is the 8000 m range; its nine rows are what the map will
		// mark.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitFor(() -> rows(list(nearby)) == 9);
		nearby.findViewById(R.id.btn_title_mapmode).performClick();
		NearbyMap map = open(NearbyMap.class, nextStarted());
		// The located address is awaited so the map has its own position before the markers are
		// read.
		waitFor(() -> text(map.getWindow().getDecorView(), R.id.text_current_location).equals("武汉市江汉区江汉路88号"));

		MapView view = (MapView) map.findViewById(R.id.bmapView);
		ItemizedOverlay<?> marks = (ItemizedOverlay<?>) view.getOverlays().get(0);
		// my position, then the 9 listed coupons
		assertEquals(10, marks.size());
		assertEquals("我的位置", marks.getItem(0).getTitle());
		assertEquals("热干面套餐8折券", marks.getItem(1).getTitle());
		assertEquals(View.GONE, map.findViewById(R.id.ll_corpinfo).getVisibility());

		// tap the salon's marker (a little above its point: the marker stands on it); its last coupon is on top
		Point at = view.getProjection().toPixels(new GeoPoint(30538000, 114334000), null);
		// Five pixels above the projected point, the tap lands on the marker image that stands on
		// that point.
		tap(view, at.x, at.y - 5);
		assertEquals(View.VISIBLE, map.findViewById(R.id.ll_corpinfo).getVisibility());
		assertEquals("美甲体验券", text(map.getWindow().getDecorView(), R.id.text_shop_title));
		assertEquals("丽人美发  武汉市武昌区中南路12号", text(map.getWindow().getDecorView(), R.id.text_shop_content));
	}

	/**
	 * A down and an up are sent at the same instant and point, with no movement between them.
	 */
	private static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
