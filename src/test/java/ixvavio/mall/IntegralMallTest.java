/*
 * Opens the points mall from More and checks the first page of ten goods, then that the footer
 * loads the last two and disappears. Picking points ranges in select_bar's dialog refilters the
 * same list. Deleting goods 11 from the server, then choosing range 5, gives an empty result that
 * is shown as the no_integral background.
 */
package ixvavio.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ixvavio.Activity.IntegralMall;
import ixvavio.Activity.R;

/** Job 48: the points mall from More, all goods ten at a time, then by points range. */
public class IntegralMallTest extends MallTest {
	@Test
	public void listsTheGoodsTenAtATimeAndByPointsRange() throws Exception {
		IntegralMall mall = mall(more());
		ListView list = mall.findViewById(R.id.list_of_integral);
		assertEquals(Arrays.asList("金属钥匙扣", "热干面套餐券", "环保购物袋", "电影兑换券", "保温杯", "鸭脖礼盒",
				"移动电源", "蓝牙耳机", "百元购物卡", "电饭煲"), names(list));
		// The fourth row shows the cost and number of its goods.
		View row = row(list, 3);
		assertEquals("1000", text(row, R.id.count_of_integral));
		assertEquals("4", text(row, R.id.number));

		clickFooter(list);
		// 行数据是同一个列表, 后台线程就往里加了; 等到屏幕处理完回复, 页脚也没了
		waitFor(() -> names(list).size() == 12 && list.getFooterViewsCount() == 0);
		assertEquals(Arrays.asList("智能手环", "平板电脑"), names(list).subList(10, 12));

		// Item 1 is the 1000–1999 range, as select_bar's label then confirms.
		choose(mall, 1);
		waitFor(() -> names(list).equals(Arrays.asList("电影兑换券", "保温杯", "鸭脖礼盒")));
		assertEquals("1000-1999积分", text(mall, R.id.select_bar));
		choose(mall, 6);
		waitFor(() -> names(list).equals(Arrays.asList("平板电脑")));

		// 这个范围里的礼品下架了: 空列表换成 no_integral 的底图
		server.store.delete("goods", server.store.find("goods", "goodsid", 11));
		choose(mall, 5);
		waitFor(() -> names(list).isEmpty());
		assertEquals(R.drawable.no_integral,
				shadowOf(mall.findViewById(R.id.ly_integral).getBackground()).getCreatedFromResId());
	}

	/** Picks a points range in select_bar's dialog. */
	static void choose(IntegralMall mall, int which) {
		// Clicks select_bar, then the chosen item of the most recent dialog, which is the one that
		// click opened.
		mall.findViewById(R.id.select_bar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}
}
