/*
 * Logs in, opens the merchants list from the broadcast tab's title menu and opens a merchant's
 * page. The test checks the page's fields, and its counters against counts taken from the server's
 * tables. The follow button reads 取消关注 because the user follows this merchant. The coupons and
 * broadcasts entries start CorpTicketList with corpName and MyTopic with the merchant's userid as
 * a string.
 */
package ixvavio.people;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import ixvavio.Activity.Corp;
import ixvavio.Activity.CorpTicketList;
import ixvavio.Activity.FamousCrop;
import ixvavio.Activity.MyTopic;
import ixvavio.Activity.R;

/** Job 41: a merchant's page with its counts, and the ways to its coupons and its broadcasts. */
public class CorpTest extends People {
	@Test
	public void showsAMerchantsPageAndLeadsToItsCouponsAndBroadcasts() throws Exception {
		login("xiaoming@user.example", "123456");
		ListView list = list(menu(1, FamousCrop.class), R.id.lv_famous_crop);
		click(list, column(list, R.id.name).indexOf("光谷影城"));
		Corp corp = open(Corp.class);

		assertEquals("光谷影城", text(corp, R.id.tv_corp_name));
		assertEquals("光谷影城", text(corp, R.id.name));
		assertEquals("02787776666", text(corp, R.id.tv_crop_telephone));
		assertEquals("武汉市洪山区珞喻路766号", text(corp, R.id.tv_corp_address));
		assertEquals(View.VISIBLE, corp.findViewById(R.id.img_crop_confirm).getVisibility());
		// Each counter is the store's count plus a newline and a label, so the test follows the
		// fixture data rather than fixed numbers; broadcasts and follows use userid 2, fans
		// attentionid 2, coupons corpid 2.
		assertEquals(count("topics", "userid", 2) + "\n广播", text(corp, R.id.btn_corp_topic));
		assertEquals(count("follows", "userid", 2) + "\n关注", text(corp, R.id.on_focus));
		assertEquals(count("follows", "attentionid", 2) + "\n粉丝", text(corp, R.id.fans));
		assertEquals(count("tickets", "corpid", 2) + "\n发布的优惠劵", text(corp, R.id.collect));
		// 小明关注了它
		assertEquals("取消关注", text(corp, R.id.foucs));

		corp.findViewById(R.id.collect).performClick();
		assertEquals("光谷影城", started(CorpTicketList.class).getStringExtra("corpName"));
		corp.findViewById(R.id.btn_corp_topic).performClick();
		Intent topics = started(MyTopic.class);
		// The broadcast list gets the merchant's own userid, 2, as a string extra.
		assertEquals("2", topics.getStringExtra("userid"));
	}
}
