/*
 * Exercises Main's coupon tab: the first page of the located city's coupons, the footer that loads
 * further pages, and three ways of narrowing the list. These are distance range, category with
 * sub-categories, and keyword, and each can reset the others. Each test starts from nearby(),
 * which waits for the first rows and the located address. Loading is asynchronous, so every change
 * is followed by a wait on the row or footer count. The footer is removed once no page is left.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ixvavio.Activity.Nearby;
import ixvavio.Activity.R;
import ixvavio.service.UserConnect;

public class NearbyTest extends CouponTest {
	@Test
	public void listsTheCouponsOfTheCityNearTheLocatedAddressAndLoadsMore() throws Exception {
		Nearby nearby = nearby();
		ListView list = list(nearby);
		assertEquals("武汉市江汉区江汉路88号", text(nearby.getWindow().getDecorView(), R.id.current_location));
		// The latitude is kept as a string, the text of the LAT the device was placed at.
		assertEquals(LAT + "", UserConnect.lat);
		assertEquals(Arrays.asList("热干面套餐8折券", "周末火锅代金券", "清蒸武昌鱼半价券", "三鲜豆皮买一送一", "下午茶甜品券",
				"午市商务套餐立减券", "9.9元电影票券", "3D影厅升级券", "KTV欢唱3小时券", "爆米花套餐半价券"), titles(list));
		assertEquals("剩余数量70", text(row(list, 0), R.id.ticketHall_downloads));
		// The device stands at the shop, so its distance is 0米; row 6 is a cinema coupon 13.5 km
		// away.
		assertEquals("0米", text(row(list, 0), R.id.ticketHall_distance));
		assertEquals("13.5公里", text(row(list, 6), R.id.ticketHall_distance));
		assertEquals("更多···", text(shadowOf(list).getFooterViews().get(0), R.id.next));

		clickFooter(list);
		// The first page's ten rows plus the three left, after which the footer goes away.
		waitFor(() -> rows(list) == 13);
		// the rest of Wuhan's coupons; the one of the Beijing shop is not in this city
		assertEquals(Arrays.asList("洗剪吹38元券", "烫染7折券", "美甲体验券"), titles(list).subList(10, 13));
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void narrowsByDistanceByCategoryAndSubCategoryAndByKeyword() throws Exception {
		Nearby nearby = nearby();
		ListView list = list(nearby);
		Button range = (Button) nearby.findViewById(R.id.select_bar);

		// distance from here: the food shop is here, the hair salon 6.5 km away, the cinema 13.5 km
		range.performClick();
		// Item 0 is the 1000 m range, labelled 1000, which leaves the six coupons of the shop
		// here. Item 3 adds the salon at 6.5 km. Item 4 (全部) brings back all ten rows of the first
		// page and the footer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> rows(list) == 6);
		assertEquals("1000", range.getText().toString());
		range.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitFor(() -> rows(list) == 9);
		assertEquals(Arrays.asList("洗剪吹38元券", "烫染7折券", "美甲体验券"), titles(list).subList(6, 9));
		range.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		waitFor(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);
		assertEquals("全部", range.getText().toString());

		// 城市丽人, then its sub-categories with their counts
		ShadowAlertDialog.reset();
		nearby.findViewById(R.id.search_cosmetology).performClick();
		AlertDialog sorts = dialog();
		assertEquals("城市丽人", ((TextView) sorts.findViewById(R.id.dialog_title)).getText().toString());
		// The total of 3 is the sum of the sub-category counts 2, 1 and 0.
		assertEquals("(3)", ((TextView) sorts.findViewById(R.id.total_records)).getText().toString());
		ListView items = (ListView) sorts.findViewById(R.id.item_ListView);
		assertEquals("美发(2)", text(row(items, 0), R.id.item_name));
		assertEquals("美甲(1)", text(row(items, 1), R.id.item_name));
		assertEquals("美容SPA(0)", text(row(items, 2), R.id.item_name));
		click(items, 1);
		waitFor(() -> rows(list) == 1);
		assertEquals(Arrays.asList("美甲体验券"), titles(list));
		// The chosen category's icon switches to its second drawable, while the others keep their
		// first.
		assertEquals(R.drawable.cosmetology2, icon(nearby, R.id.search_cosmetology));
		assertEquals(R.drawable.food1, icon(nearby, R.id.search_food));

		ShadowAlertDialog.reset();
		nearby.findViewById(R.id.search_cosmetology).performClick();
		dialog().findViewById(R.id.all_items).performClick();
		waitFor(() -> rows(list) == 3);
		assertEquals(Arrays.asList("洗剪吹38元券", "烫染7折券", "美甲体验券"), titles(list));
		// a range then keeps the whole category, not the sub-category picked before
		Adapter shown = adapter(list);
		range.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitFor(() -> adapter(list) != shown);
		assertEquals(3, rows(list));

		// a keyword: only this city's coupons that name it, and no category highlighted
		EditText input = (EditText) nearby.findViewById(R.id.edit_text);
		input.setText("热干面");
		nearby.findViewById(R.id.img_nearby_click).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals(Arrays.asList("热干面套餐8折券"), titles(list));
		assertEquals(R.drawable.cosmetology1, icon(nearby, R.id.search_cosmetology));
		assertEquals("", input.getText().toString());

		// after a search a range asks for every category again
		range.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		waitFor(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);
	}

	@Test
	public void aSubCategoryOrKeywordListsFurtherPagesOfItsOwn() throws Exception {
		// Ten copies of ticket 11 give the city 23 coupons, the 美发 sub-category 12 and the keyword
		// 11. Each then gets a second page: 10 then 2 for 美发, and 10 then 1 for the keyword.
		for (int i = 0; i < 10; i++)
			server.store.insert("tickets", "ticketid", new JSONObject(server.store.find("tickets", "ticketid", 11).toString()));
		Nearby nearby = nearby();
		ListView list = list(nearby);
		clickFooter(list);
		waitFor(() -> rows(list) == 20);

		ShadowAlertDialog.reset();
		nearby.findViewById(R.id.search_cosmetology).performClick();
		click((ListView) dialog().findViewById(R.id.item_ListView), 0);
		waitFor(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);
		clickFooter(list);
		waitFor(() -> rows(list) == 12);

		((EditText) nearby.findViewById(R.id.edit_text)).setText("洗剪吹");
		nearby.findViewById(R.id.img_nearby_click).performClick();
		waitFor(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);
		clickFooter(list);
		waitFor(() -> rows(list) == 11);
	}

	/**
	 * Returns the resource id the category button's drawable was created from.
	 */
	private static int icon(Nearby nearby, int id) {
		return shadowOf(((ImageView) nearby.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
