/*
 * Tests the repost screen, which opens from a post's repost count. A repost is stored as a new
 * topic row, id 7, by user 4, with srcmicroblogid naming the original; the detail screen's repost
 * count then goes up. Reposting a repost records the first original, and empty or over-long text
 * is refused before anything is stored.
 */
package ixvavio.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ixvavio.Activity.R;
import ixvavio.Activity.TopicDetail;
import ixvavio.Activity.TopicSrc;

/** Job 28: repost a broadcast with my text (140 characters at most, emoticons). */
public class TopicSrcTest extends Broadcasts {
	@Test
	public void repostsWithMyTextAndTheCountGoesUp() throws Exception {
		TopicSrc repost = repost(open(timeline(), 1));
		EditText field = (EditText) repost.findViewById(R.id.message_edit);
		field.setText("一起去");
		field.setSelection(field.length());
		// With the caret at the end, position 4 of GridView01 appends [f05].
		repost.findViewById(R.id.btn_insert_icon).performClick();
		((GridView) repost.findViewById(R.id.GridView01)).performItemClick(null, 4, 4);
		repost.findViewById(R.id.btn_send_message).performClick();
		waitFor(() -> post(7) != null && repost.isFinishing());
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

		JSONObject post = post(7);
		assertEquals(4, post.getLong("userid"));
		assertEquals("一起去[f05]", post.getString("blognote"));
		assertEquals(1, post.getLong("srcmicroblogid"));
		// After a pause and resume, the detail screen's count has gone from 1 to 2.
		detail.pause().resume();
		assertEquals("转发(2)", TopicDetailTest.text(detail.get(), R.id.tv_topic_src));
	}

	@Test
	public void aRepostOfARepostQuotesTheOriginal() throws Exception {
		TopicSrc repost = repost(open(timeline(), 4));
		((EditText) repost.findViewById(R.id.message_edit)).setText("再转一次");
		repost.findViewById(R.id.btn_send_message).performClick();
		waitFor(() -> post(7) != null);
		// Post 4 is itself a repost of post 1, so the new repost points at 1, not at 4.
		assertEquals(1, post(7).getLong("srcmicroblogid"));
	}

	@Test
	public void refusesEmptyAndOverLongText() throws Exception {
		TopicSrc repost = repost(open(timeline(), 1));
		EditText field = (EditText) repost.findViewById(R.id.message_edit);
		// Sends with the field still empty.
		repost.findViewById(R.id.btn_send_message).performClick();
		dialog("内容不能为空");
		field.setText(SendNewMessageTest.repeat("好", 141));
		repost.findViewById(R.id.btn_send_message).performClick();
		dialog("内容不能超过140个字符");
		// Still six topics, so neither refusal was stored, and the screen stays open.
		assertEquals(6, server.store.table("topics").length());
		assertFalse(repost.isFinishing());
	}

	/**
	 * Taps the repost count on a detail screen and builds TopicSrc from the intent that click
	 * started.
	 */
	static TopicSrc repost(TopicDetail detail) throws Exception {
		detail.findViewById(R.id.tv_topic_src).performClick();
		return Robolectric.buildActivity(TopicSrc.class, started(detail, TopicSrc.class)).setup().get();
	}
}
