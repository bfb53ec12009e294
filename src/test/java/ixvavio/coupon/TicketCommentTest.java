/*
 * Opens a coupon's reviews from its detail screen and checks each row's author, text and time. The
 * merchant's reply shows only under a review that has one. A coupon without reviews shows an empty
 * list over a no-review background.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import ixvavio.Activity.R;
import ixvavio.Activity.Ticket;
import ixvavio.Activity.TicketComment;

public class TicketCommentTest extends CouponTest {
	@Test
	public void showsACouponsReviewsWithTheMerchantsReplies() throws Exception {
		Ticket ticket = ticket(0);
		ticket.findViewById(R.id.btn_check_comment).performClick();
		TicketComment comments = open(TicketComment.class, nextStarted());
		ListView list = (ListView) comments.findViewById(R.id.ticket_comment_list);
		assertEquals(2, rows(list));
		View first = row(list, 0), second = row(list, 1);
		assertEquals("小明", text(first, R.id.name));
		assertEquals("热干面很地道，蛋酒也不错", text(first, R.id.ticketnote));
		assertEquals("2024-05-01 12:30", text(first, R.id.ticket_date));
		// The first review has a merchant reply, so its reply block is visible; the second has
		// none and hides it.
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_replybackground).getVisibility());
		assertEquals("江城美食坊", text(first, R.id.tv_cropname));
		assertEquals("谢谢小明，欢迎常来！", text(first, R.id.tv_comment));
		assertEquals("小红", text(second, R.id.name));
		assertEquals(View.GONE, second.findViewById(R.id.ll_replybackground).getVisibility());
	}

	@Test
	public void showsTheNoReviewPictureForACouponWithoutReviews() throws Exception {
		// 下午茶甜品券 has been used by nobody yet
		Ticket ticket = ticket(4);
		ticket.findViewById(R.id.btn_check_comment).performClick();
		TicketComment comments = open(TicketComment.class, nextStarted());
		assertEquals(0, rows((ListView) comments.findViewById(R.id.ticket_comment_list)));
		assertEquals(R.drawable.no_response_comment,
				shadowOf(comments.findViewById(R.id.ll_comment).getBackground()).getCreatedFromResId());
	}
}
