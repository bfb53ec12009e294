package ixvavio.people;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import ixvavio.Activity.Corp;
import ixvavio.Activity.FamousCrop;
import ixvavio.Activity.R;

/** Job 46: the verified merchants (名商汇) from the broadcast tab's title menu, each opening its page. */
public class FamousCropTest extends People {
	@Test
	public void listsTheVerifiedMerchants() throws Exception {
		login("xiaoming@user.example", "123456");
		ListView list = list(menu(1, FamousCrop.class), R.id.lv_famous_crop);
		// 丽人美发 is a merchant but not verified; users are no merchants
		assertEquals(Arrays.asList("江城美食坊", "光谷影城"), column(list, R.id.name));
		assertEquals(Arrays.asList("武汉市", "武汉市"), column(list, R.id.city));
		assertEquals(count("follows", "attentionid", 2) + "", column(list, R.id.fans).get(1));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_crop_confirm).getVisibility());

		click(list, 1);
		assertEquals("光谷影城", text(open(Corp.class), R.id.name));

		// 丽人美发 has been verified in the meantime
		server.store.find("users", "userid", 3).put("realflag", "1");
		assertEquals(Arrays.asList("江城美食坊", "光谷影城", "丽人美发"),
				column(list(menu(1, FamousCrop.class), R.id.lv_famous_crop), R.id.name));
	}
}
