/*
 * Checks the rows of coupon uses in the 点评 tab. An unused invitation to review hides the review
 * text and the reply area. A reviewed coupon shows the review, its date and the merchant's reply.
 * Tapping the reviewed row opens no dialog. With a renewed key, a refresh empties the list and
 * shows the relogin message.
 */
package ixvavio.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.Activity.PrivateLetterCommentList;
import ixvavio.Activity.R;

/** Job 38: my coupon-use records in the 点评 tab, with my reviews and the merchants' replies. */
public class PrivateLetterCommentListTest extends LetterScreens {
	@Test
	public void showsMyUsedCouponsWithMyReviewsAndTheRepliesLatestFirst() throws Exception {
		PrivateLetterCommentList comments = openLetterTab("xiaoming@user.example");
		ListView list = list(comments, R.id.lv_private_letter_common);
		// rows() counts only the list's own adapter, so the pull-to-refresh header is not
		// included.
		assertEquals(2, rows(list));

		View open = row(list, 0);
		assertEquals("亲爱的小明,你获得了对【9.9元电影票券@光谷影城】优惠券的点评资格，发表点评可获得10积分奖励！",
				text(open, R.id.tv_blog_ticketTitle));
		assertEquals(View.GONE, open.findViewById(R.id.tv_blog_content).getVisibility());
		assertEquals(View.GONE, open.findViewById(R.id.ll_has_src_comment).getVisibility());

		View reviewed = row(list, 1);
		assertEquals("亲爱的小明,你对优惠劵【热干面套餐8折券@江城美食坊】的点评", text(reviewed, R.id.tv_blog_ticketTitle));
		assertEquals("热干面很地道，蛋酒也不错", text(reviewed, R.id.tv_blog_content));
		assertEquals("2024-05-01 12:30", text(reviewed, R.id.tv_blog_date));
		assertEquals(View.VISIBLE, reviewed.findViewById(R.id.ll_has_src_comment).getVisibility());
		assertEquals("江城美食坊", text(reviewed, R.id.tv_blog_crop_name));
		assertEquals("2024-05-02 09:00", text(reviewed, R.id.tv_crop_reply_date));
		assertEquals("谢谢小明，欢迎常来！", text(reviewed, R.id.tv_crop_reply_comment));

		// a reviewed coupon offers nothing more
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// click shifts the position by one for the header, so this taps the reviewed row.
		click(list, 1);
		// The same dialog object is still the latest, so the tap opened no new one.
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aLoginElsewhereEmptiesTheListOnRefresh() throws Exception {
		PrivateLetterCommentList comments = openLetterTab("xiaoming@user.example");
		ListView list = list(comments, R.id.lv_private_letter_common);
		server.store.newKey(4);
		// The pull waits both for a new adapter and for it to be empty, because an empty list
		// alone would not tell the reply from the old state.
		pull(list, () -> rows(list) == 0);
		assertEquals("您的账号已在其它地方登陆，请重新登陆", dialogMessage());
	}
}
