/*
 * Drives the post-writing screens end to end against the test server of the Broadcasts base class.
 * Each test builds the timeline, opens a writing screen from the intent the click started, fills
 * it in and sends it, then waits for the new row to appear in the server store. New posts get id 7
 * because the store starts with six topics; the refusal tests check that this count stays at six.
 * The first test hands the result back to the timeline and checks that the new post is reloaded at
 * the top, while the mention test starts from a user's page instead.
 */
package ixvavio.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import ixvavio.Activity.MainTopic;
import ixvavio.Activity.R;
import ixvavio.Activity.SendNewMessage;
import ixvavio.Activity.TaSendMessage;
import ixvavio.Activity.User;

/** Jobs 24 and 25: post a broadcast (text, emoticons, a photo) from the timeline, and one @mentioning a user. */
public class SendNewMessageTest extends Broadcasts {
	@Test
	public void postsTextEmoticonAndPhotoThenTheTimelineShowsIt() throws Exception {
		MainTopic topics = timeline();
		topics.findViewById(R.id.btn_new_message).performClick();
		// The intent is kept because the result is later handed back to the timeline with this
		// same request.
		Intent request = started(topics, SendNewMessage.class);
		SendNewMessage send = Robolectric.buildActivity(SendNewMessage.class, request).setup().get();

		EditText field = (EditText) send.findViewById(R.id.message_edit);
		field.setText("新开的店");
		// The caret must sit at the end so the emoticon is inserted after the text, giving the
		// [f18] suffix checked below.
		field.setSelection(field.length());
		send.findViewById(R.id.btn_insert_icon).performClick();
		assertEquals(View.VISIBLE, send.findViewById(R.id.mViewFliper_vf).getVisibility());
		GridView faces = (GridView) send.findViewById(R.id.GridView02);
		// Picks position 1 of the face grid that became visible with the flipper; the stored text
		// shows this face as [f18].
		faces.performItemClick(null, 1, 1);

		send.findViewById(R.id.btn_insert_photo).performClick();
		Intent pick = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/1");
		// The stream must be registered before the result is delivered, so that the screen can
		// read the picked URI through its content resolver as a real 64×48 PNG.
		shadowOf(send.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(View.VISIBLE, send.findViewById(R.id.img_photo_from_gallery).getVisibility());

		send.findViewById(R.id.title_send_btn).performClick();
		// Sending runs in the background, so the test polls until row 7 exists and the screen is
		// finishing.
		waitFor(() -> post(7) != null && send.isFinishing());
		JSONObject post = post(7);
		assertEquals(4, post.getLong("userid"));
		assertEquals("新开的店[f18]", post.getString("blognote"));
		assertTrue(post.getString("imgaddress").contains("mid"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		// Returning RESULT_OK to the timeline makes it reload, after which its id list starts with
		// 7.
		shadowOf(topics).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> MainTopicTest.ids(topics).startsWith("[7,"));
		View row = row((ListView) topics.findViewById(R.id.lv_main_topic), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_img_topic).getVisibility());
	}

	@Test
	public void refusesEmptyAndOverLongTextAndTakesOneHundredFortyCharacters() throws Exception {
		timeline();
		SendNewMessage send = Robolectric.buildActivity(SendNewMessage.class).setup().get();
		EditText field = (EditText) send.findViewById(R.id.message_edit);
		// Empty and blank text get the same refusal; 141 characters is one over the limit.
		String[] texts = { "", "   ", repeat("好", 141) };
		String[] refusals = { "内容不能为空", "内容不能为空", "内容不能超过140个字符" };
		for (int i = 0; i < texts.length; i++) {
			field.setText(texts[i]);
			send.findViewById(R.id.title_send_btn).performClick();
			dialog(refusals[i]);
		}
		// After the 141-character text the counter reads 140 − 141 = −1.
		assertEquals("-1字", ((android.widget.TextView) send.findViewById(R.id.tvWordCount)).getText().toString());
		// Still six topics, so none of the three refused sends reached the server.
		assertEquals(6, server.store.table("topics").length());

		// Exactly 140 characters is accepted, so the limit is inclusive.
		field.setText(repeat("好", 140));
		send.findViewById(R.id.title_send_btn).performClick();
		waitFor(() -> post(7) != null);
		assertEquals(repeat("好", 140), post(7).getString("blognote"));
	}

	@Test
	public void aKeyUsedElsewhereIsRefused() throws Exception {
		timeline();
		SendNewMessage send = Robolectric.buildActivity(SendNewMessage.class).setup().get();
		((EditText) send.findViewById(R.id.message_edit)).setText("你好");
		// A new key for user 4 on the server makes the key this screen holds stale, as a sign-in
		// elsewhere would.
		server.store.newKey(4);
		send.findViewById(R.id.title_send_btn).performClick();
		dialog("您的账号已在其它地方登陆，请重新登陆");
		assertEquals(6, server.store.table("topics").length());
		// After the refusal the screen stays open, so the text is not lost.
		assertFalse(send.isFinishing());
	}

	@Test
	public void mentionsAUserFromTheirPage() throws Exception {
		User user = xiaohong(timeline());
		user.findViewById(R.id.btn_release).performClick();
		TaSendMessage send = Robolectric.buildActivity(TaSendMessage.class, started(user, TaSendMessage.class)).setup().get();
		EditText field = (EditText) send.findViewById(R.id.message_edit);
		// The field arrives prefilled with the mention: the @, a two-character name and a space
		// make four characters, so a caret at 4 sits right after it.
		assertEquals("@小红 ", field.getText().toString());
		assertEquals(4, field.getSelectionStart());
		field.append("一起看电影");
		send.findViewById(R.id.title_send_btn).performClick();
		waitFor(() -> post(7) != null && send.isFinishing());
		assertEquals("@小红 一起看电影", post(7).getString("blognote"));
	}

	/**
	 * Concatenates n copies of s; an n of 0 or less gives an empty string.
	 */
	static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(s);
		return b.toString();
	}

	/**
	 * Encodes a blank 64×48 ARGB bitmap as PNG, giving bytes that the screen can decode as a real
	 * image.
	 */
	static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
