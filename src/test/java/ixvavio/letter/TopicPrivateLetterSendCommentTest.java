/*
 * Drives the review of a used coupon, starting from the letter tab's 点评 list. review() taps the
 * first row and picks the dialog's first item. It then checks that the started intent carries
 * position 0, pauses main and builds the composer from that same intent. The first test checks
 * that blank and over-long text are rejected without touching the server, and that a valid send
 * stores the comment and adds 10 points. The second test writes a comment on the server first, so
 * the send fails and nothing changes.
 */
package ixvavio.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ixvavio.Activity.PrivateLetterCommentList;
import ixvavio.Activity.R;
import ixvavio.Activity.TopicPrivateLetterSendComment;

/** Job 39: reviewing a coupon I used, which then shows as reviewed and earns its points. */
public class TopicPrivateLetterSendCommentTest extends LetterScreens {
	/** From the 点评 tab, the not yet reviewed first row, "点评优惠劵"; Main is covered by the composer. */
	private TopicPrivateLetterSendComment review(PrivateLetterCommentList comments) throws Exception {
		// Row 0 is the coupon not yet reviewed; tapping it opens a dialog titled 评论 whose first
		// item starts the composer.
		click(list(comments, R.id.lv_private_letter_common), 0);
		assertEquals("评论", String.valueOf(shadowOf(dialog()).getTitle()));
		assertEquals("点评优惠劵", String.valueOf(shadowOf(dialog()).getItems()[0]));
		shadowOf(dialog()).clickOnItem(0);
		Intent intent = nextStarted();
		assertEquals(TopicPrivateLetterSendComment.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("position", -1));
		// The composer covers main, so main is paused here and resumed only after the composer has
		// finished, in the order a device would use.
		main.pause();
		return Robolectric.buildActivity(TopicPrivateLetterSendComment.class, intent).setup().get();
	}

	private static void send(TopicPrivateLetterSendComment compose, String text) {
		((EditText) compose.findViewById(R.id.message_edit)).setText(text);
		compose.findViewById(R.id.btn_send_message).performClick();
	}

	@Test
	public void reviewsAUsedCouponOnceThenShowsItAsReviewed() throws Exception {
		PrivateLetterCommentList comments = openLetterTab("xiaoming@user.example");
		TopicPrivateLetterSendComment compose = review(comments);
		assertEquals("发表点评", ((TextView) compose.findViewById(R.id.title_middle_message)).getText().toString());
		JSONObject log = server.store.find("ticketlogs", "ticketlogid", 3);

		send(compose, "  ");
		assertEquals("内容不能为空", dialogMessage());
		// new char[141] holds 141 NUL characters, and replace turns each one into 赞, giving 141
		// characters: one more than the 140 the composer allows.
		send(compose, new String(new char[141]).replace('\0', '赞'));
		assertEquals("内容不能超过140个字符", dialogMessage());
		// Queued work is let run, so the isNull check shows that neither rejected send reached the
		// server.
		settle();
		assertTrue(log.isNull("comment"));

		send(compose, "座位舒服，音效很好");
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("座位舒服，音效很好", log.getString("comment"));
		// The review raises user 4 from 500 to 510 points; the second test checks the 500 stays
		// when the send is refused.
		assertEquals(510, server.store.find("users", "userid", 4).getInt("integral"));

		// the list is fetched again while the composer closes, and shows the coupon as reviewed: as on a device, the
		// covered screens come back as soon as the composer finishes, before that reply is handled
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The main looper is run one task at a time, sleeping while it is idle so background
		// replies can arrive, until the composer is finishing, with a 15 second limit; the list's
		// new reply may still be pending when main resumes.
		for (long end = System.currentTimeMillis() + 15000; !compose.isFinishing();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (looper.isIdle())
				Thread.sleep(10);
			else
				looper.runOneTask();
		}
		main.resume();
		ListView list = list(comments, R.id.lv_private_letter_common);
		// The reply that marks the row as reviewed is handled after main resumes, so the row's
		// content view is waited for rather than read at once.
		waitFor(() -> row(list, 0).findViewById(R.id.tv_blog_content).getVisibility() == View.VISIBLE);
		assertEquals("座位舒服，音效很好", text(row(list, 0), R.id.tv_blog_content));
		assertEquals("亲爱的小明,你对优惠劵【9.9元电影票券@光谷影城】的点评", text(row(list, 0), R.id.tv_blog_ticketTitle));
	}

	@Test
	public void aCouponReviewedMeanwhileIsNotReviewedTwice() throws Exception {
		PrivateLetterCommentList comments = openLetterTab("xiaoming@user.example");
		TopicPrivateLetterSendComment compose = review(comments);
		// The ticketlog already has a comment before the send, so the server refuses this second
		// review.
		server.store.find("ticketlogs", "ticketlogid", 3).put("comment", "已在别处点评");
		send(compose, "座位舒服，音效很好");
		waitFor(() -> "加载数据失败，请稍候再试".equals(dialogMessage()));
		assertEquals("已在别处点评", server.store.find("ticketlogs", "ticketlogid", 3).getString("comment"));
		assertEquals(500, server.store.find("users", "userid", 4).getInt("integral"));
	}
}
