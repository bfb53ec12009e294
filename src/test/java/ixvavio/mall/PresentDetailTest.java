/*
 * Opens a present's detail from the mall and checks its loaded fields and the 兑换 button. With a
 * login and at least the present's cost in points, the button starts ExchangePresent with
 * presentid and presentScore as strings. With fewer points it shows a dialog and starts nothing.
 * It also starts nothing before the detail has loaded, or when the load failed because the present
 * was removed. Without a login, the prompt's positive button leads to Login being started.
 */
package ixvavio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.Activity.ExchangePresent;
import ixvavio.Activity.IntegralMall;
import ixvavio.Activity.Login;
import ixvavio.Activity.Main;
import ixvavio.Activity.More;
import ixvavio.Activity.Nearby;
import ixvavio.Activity.PresentDetail;
import ixvavio.Activity.R;

/** Job 49: one present from the mall, and its "兑换" button, which needs a login and at least as many points as it costs. */
public class PresentDetailTest extends MallTest {
	@Test
	public void showsThePresentAndOpensTheRedeemFormForItsPoints() throws Exception {
		login("xiaohong@user.example", "123456");
		PresentDetail detail = present(mall(more()), "电影兑换券");
		// The price is shown as a double's string form.
		assertEquals("35.0", text(detail, R.id.present_price));
		assertEquals("1000", text(detail, R.id.present_integral));
		// 简介是 HTML
		assertEquals("光谷影城2D电影一张，有效期三个月。", text(detail, R.id.present_introduction).trim());
		ImageView image = detail.findViewById(R.id.img_goods);
		// The image loads in the background, so its drawable is waited for.
		waitFor(() -> image.getDrawable() != null);

		detail.findViewById(R.id.exchange).performClick();
		Intent intent = nextStarted();
		assertEquals(ExchangePresent.class.getName(), intent.getComponent().getClassName());
		assertEquals("4", intent.getStringExtra("presentid"));
		assertEquals("1000", intent.getStringExtra("presentScore"));
	}

	@Test
	public void opensTheFormForAsManyPointsAndRefusesFewer() throws Exception {
		// 小红有1200分, 保温杯要1200分, 鸭脖礼盒要1500分
		login("xiaohong@user.example", "123456");
		IntegralMall mall = mall(more());
		present(mall, "保温杯").findViewById(R.id.exchange).performClick();
		// Equal points suffice: 1200 available against a cost of 1200 opens the form, while a cost
		// of 1500 is refused.
		assertEquals("1200", nextStarted().getStringExtra("presentScore"));
		present(mall, "鸭脖礼盒").findViewById(R.id.exchange).performClick();
		assertEquals("很遗憾，您的积分不够。", dialogMessage());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void exchangeWaitsForTheDetail() throws Exception {
		login("xiaohong@user.example", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentDetail.class).putExtra("presentid", "4");
		// The activity is only created, so its detail request is still pending; a tap on 兑换 before
		// the reply starts nothing.
		PresentDetail detail = Robolectric.buildActivity(PresentDetail.class, intent).create().get();
		detail.findViewById(R.id.exchange).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		waitFor(() -> "电影兑换券".equals(text(detail, R.id.present_name)));
		detail.findViewById(R.id.exchange).performClick();
		assertEquals("1000", nextStarted().getStringExtra("presentScore"));
	}

	@Test
	public void aRemovedPresentShowsNeitherItsDetailNorTheForm() throws Exception {
		login("xiaohong@user.example", "123456");
		IntegralMall mall = mall(more());
		present(mall, "电影兑换券");
		// 保温杯刚下架
		server.store.delete("goods", server.store.find("goods", "goodsid", 5));
		ListView list = mall.findViewById(R.id.list_of_integral);
		// Row 4 is goods 5, deleted after the list loaded, so the row still shows but its detail
		// request fails.
		list.performItemClick(row(list, 4), 4, 0);
		PresentDetail detail = open(PresentDetail.class, nextStarted());
		dialog("加载数据失败，请稍候再试");
		// After the failed load the name stays empty and the button stays inert.
		assertEquals("", text(detail, R.id.present_name));
		detail.findViewById(R.id.exchange).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void asksToLogInFirstAndMainOpensLogin() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView nearby = ((Nearby) main.getCurrentActivity()).findViewById(R.id.myListView);
		waitFor(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
		((RadioButton) main.findViewById(R.id.rd_more)).performClick();
		PresentDetail detail = present(mall((More) main.getCurrentActivity()), "热干面套餐券");

		detail.findViewById(R.id.exchange).performClick();
		assertEquals("您还没有登录，是否现在登录？", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the positive button's handler, so the Login intent has been started before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
	}
}
