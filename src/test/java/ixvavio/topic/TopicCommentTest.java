/*
 * Covers a post's comment list and the comment writer it opens, against the base class's test
 * server and store. Each test opens a post from the timeline and taps its comment count to reach
 * the list. It then either inserts rows straight into the "replies" table and pulls to refresh, or
 * writes a comment through PublishComment. Row counts subtract one from the adapter's count,
 * because the adapter holds one row more than there are comments.
 */
package ixvavio.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import ixvavio.Activity.PublishComment;
import ixvavio.Activity.R;
import ixvavio.Activity.TopicComment;
import ixvavio.Activity.TopicDetail;
import ixvavio.service.TopicConnect;

/** Jobs 29 and 30: read a broadcast's comments (pull-to-refresh) and write one (not empty, 140 at most). */
public class TopicCommentTest extends Broadcasts {
	@Test
	public void readsTheCommentsNewestFirstAndPullingReloadsThem() throws Exception {
		// Post 1 starts with two replies, and the newest is listed first.
		TopicComment comments = comments(open(timeline(), 1));
		ListView list = (ListView) comments.findViewById(R.id.topic_comment_list);
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertEquals("我", text(row(list, 0), R.id.tv_topic_comment_name));
		assertEquals("明天就去", text(row(list, 0), R.id.tv_topic_comment_content));
		assertEquals("小红", text(row(list, 1), R.id.tv_topic_comment_name));
		assertEquals("2012-05-01 10:02", text(row(list, 1), R.id.tv_topic_comment_date));
		Spanned content = (Spanned) ((TextView) row(list, 1).findViewById(R.id.tv_topic_comment_content)).getText();
		// The older reply's text holds one emoticon code, which is drawn as one ImageSpan.
		assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);

		// Inserting the reply directly into the store, outside the app, shows that the pull really
		// reloads from the server.
		server.store.insert("replies", "replyid", new JSONObject().put("smallblogid", 1).put("feeduserid", 1)
				.put("replyuserid", 5).put("replycontent", "我也去").put("createdate", "2012-05-05 08:00"));
		pull(list);
		waitFor(() -> list.getAdapter().getCount() - 1 == 3);
		assertEquals("我也去", text(row(list, 0), R.id.tv_topic_comment_content));
	}

	@Test
	public void theFirstCommentReplacesTheNoCommentPicture() throws Exception {
		TopicComment comments = comments(open(timeline(), 4));
		View page = comments.findViewById(R.id.ll_topic_comment);
		// Post 4 has no comments yet, so the page shows the no-comment picture as its background
		// rather than a plain colour.
		assertFalse(page.getBackground() instanceof ColorDrawable);
		server.store.insert("replies", "replyid", new JSONObject().put("smallblogid", 4).put("feeduserid", 4)
				.put("replyuserid", 5).put("replycontent", "我也去").put("createdate", "2012-05-05 08:00"));
		ListView list = (ListView) comments.findViewById(R.id.topic_comment_list);
		pull(list);
		waitFor(() -> list.getAdapter().getCount() - 1 == 1);
		// Once a comment is listed, the background becomes a plain ColorDrawable.
		assertTrue(page.getBackground() instanceof ColorDrawable);
	}

	@Test
	public void writesACommentAndTheCountsFollow() throws Exception {
		TopicComment comments = comments(open(timeline(), 1));
		comments.findViewById(R.id.btn_send_comment).performClick();
		Intent request = started(comments, PublishComment.class);
		PublishComment publish = Robolectric.buildActivity(PublishComment.class, request).setup().get();
		EditText field = (EditText) publish.findViewById(R.id.message_edit);
		assertEquals("发表评论", ((TextView) publish.findViewById(R.id.title_middle_message)).getText().toString());

		field.setText(" ");
		publish.findViewById(R.id.btn_send_message).performClick();
		dialog("内容不能为空");
		field.setText(SendNewMessageTest.repeat("好", 141));
		publish.findViewById(R.id.btn_send_message).performClick();
		dialog("内容不能超过140个字符");
		// Still three replies, so neither refused comment was sent.
		assertEquals(3, server.store.table("replies").length());

		field.setText("真不错");
		field.setSelection(field.length());
		// The caret is at the end, so the face at position 0 of GridView05 is appended as [f65].
		publish.findViewById(R.id.btn_insert_icon).performClick();
		((GridView) publish.findViewById(R.id.GridView05)).performItemClick(null, 0, 0);
		publish.findViewById(R.id.btn_send_message).performClick();
		waitFor(() -> publish.isFinishing());
		// The store held three replies, so the new one gets id 4.
		JSONObject reply = server.store.find("replies", "replyid", 4);
		assertEquals("真不错[f65]", reply.getString("replycontent"));
		assertEquals(4, reply.getLong("replyuserid"));
		assertEquals(1, reply.getLong("smallblogid"));
		// The shared topic's reply count goes from 2 to 3 without the post being reopened.
		assertEquals("3", TopicConnect.topic.getReplycount());

		// Returning RESULT_OK shows the new comment at once, newest first, with user 4 shown as
		// "我".
		shadowOf(comments).receiveResult(request, Activity.RESULT_OK, null);
		ListView list = (ListView) comments.findViewById(R.id.topic_comment_list);
		assertEquals(3, list.getAdapter().getCount() - 1);
		assertEquals("我", text(row(list, 0), R.id.tv_topic_comment_name));
		// detail is the base class's controller of the open post; pausing and resuming it checks
		// that the detail screen's count follows the new comment.
		detail.pause().resume();
		assertEquals("评论(3)", TopicDetailTest.text(detail.get(), R.id.tv_topic_comment));
		assertFalse(comments.isFinishing());
	}

	/**
	 * Taps the comment count on a detail screen and builds TopicComment from the intent that click
	 * started.
	 */
	static TopicComment comments(TopicDetail detail) throws Exception {
		detail.findViewById(R.id.tv_topic_comment).performClick();
		return Robolectric.buildActivity(TopicComment.class, started(detail, TopicComment.class)).setup().get();
	}
}
