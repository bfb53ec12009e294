/*
 * Tests the letter composer. Blank text and text over 300 characters are refused without a
 * request. A letter with a face inserted is stored on the server with the right sender and
 * receiver, and the composer then closes. The composer can be opened from a conversation, from a
 * user's page or from a merchant's page. With a renewed key the server refuses the letter.
 */
package ixvavio.letter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ixvavio.Activity.Corp;
import ixvavio.Activity.PrivateLetterDialog;
import ixvavio.Activity.PrivateLetterList;
import ixvavio.Activity.R;
import ixvavio.Activity.SendMessage;
import ixvavio.Activity.User;

/** Job 36: writing a private letter, and the screens that open the composer. */
public class SendMessageTest extends LetterScreens {
	/**
	 * Before building the screen, the helper checks that the intent targets SendMessage and
	 * carries the expected receiver.
	 */
	private static SendMessage compose(Intent intent, String recevierid) throws Exception {
		assertEquals(SendMessage.class.getName(), intent.getComponent().getClassName());
		assertEquals(recevierid, intent.getStringExtra("recevierid"));
		return Robolectric.buildActivity(SendMessage.class, intent).setup().get();
	}

	/** Types the text in place of what is there, then taps 发送. */
	private static void send(SendMessage compose, String text) {
		((EditText) compose.findViewById(R.id.message_edit)).setText("");
		((EditText) compose.findViewById(R.id.message_edit)).append(text);
		// The send button is tapped without waiting for a reply; each caller waits for what it
		// expects.
		compose.findViewById(R.id.btn_send_message).performClick();
	}

	@Test
	public void writesALetterWithAFaceAndRefusesEmptyOrOverlongText() throws Exception {
		PrivateLetterList letters = openLetters("xiaoming@user.example");
		ListView list = list(letters, R.id.lv_private_letter_common);
		click(list, talkWith(list, 5));
		assertEquals("发私信", String.valueOf(shadowOf(dialog()).getItems()[0]));
		// The first menu item opens the composer for that conversation's user.
		shadowOf(dialog()).clickOnItem(0);
		SendMessage compose = compose(nextStarted(), "5");
		assertEquals("私信", ((TextView) compose.findViewById(R.id.title_middle_message)).getText().toString());
		// The row count is taken so that the refused sends can be shown to add nothing and the
		// good send can be found at this index.
		int letterCount = server.store.table("messages").length();

		send(compose, "   ");
		assertEquals("内容不能为空", dialogMessage());
		// A char array of 301 NUL characters becomes 301 '好' characters, one past the 300 limit.
		send(compose, new String(new char[301]).replace('\0', '好'));
		assertEquals("内容不能超过300个字符", dialogMessage());
		// The counter shows 300 minus 301, which is -1.
		assertEquals("-1字", ((TextView) compose.findViewById(R.id.tvWordCount)).getText().toString());
		// settle() lets any stray request finish before the table is counted.
		settle();
		assertEquals(letterCount, server.store.table("messages").length());

		EditText edit = (EditText) compose.findViewById(R.id.message_edit);
		edit.setText("周六见！");
		// The cursor goes to the end so that the face is inserted after the text.
		edit.setSelection(edit.length());
		compose.findViewById(R.id.btn_insert_icon).performClick();
		GridView faces = (GridView) compose.findViewById(R.id.GridView01);
		// Grid position 0 is the first face, which adds "[f01]" to the text.
		faces.performItemClick(null, 0, 0);
		compose.findViewById(R.id.btn_send_message).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new letter is appended, so it sits at the index counted before sending.
		JSONObject sent = server.store.table("messages").getJSONObject(letterCount);
		assertEquals(4, sent.getLong("senderid"));
		assertEquals(5, sent.getLong("receiverid"));
		assertEquals("周六见！[f01]", sent.getString("messagebody"));
		// the conversation is fetched again, then the composer closes
		waitFor(compose::isFinishing);
	}

	@Test
	public void opensFromTheConversationAndFromUserAndCorpPages() throws Exception {
		PrivateLetterList letters = openLetters("xiaoming@user.example");
		ListView list = list(letters, R.id.lv_private_letter_common);

		// Starting the conversation screen directly skips the menu; the wait then checks that its
		// three letters are loaded.
		Intent talkto = new Intent(letters, PrivateLetterDialog.class).putExtra("talktoid", "5");
		PrivateLetterDialog talk = Robolectric.buildActivity(PrivateLetterDialog.class, talkto).setup().get();
		waitFor(() -> rows(list(talk, R.id.lv_private_letter_dialog)) == 3);
		talk.findViewById(R.id.btn_send_message).performClick();
		compose(nextStarted(), "5");

		// 查看个人资料 of 小红's row opens her page, whose 私信 button opens the composer
		click(list, talkWith(list, 5));
		// Menu item 1 opens the profile of the other party in the conversation.
		shadowOf(dialog()).clickOnItem(1);
		Intent profile = nextStarted();
		assertEquals(User.class.getName(), profile.getComponent().getClassName());
		User user = Robolectric.buildActivity(User.class, profile).setup().get();
		user.findViewById(R.id.send_message).performClick();
		compose(nextStarted(), "5");

		// the merchant 江城美食坊's row opens its page
		click(list, talkWith(list, 1));
		// For the merchant's conversation the same menu item opens the merchant's page instead of
		// a user page.
		shadowOf(dialog()).clickOnItem(1);
		Intent page = nextStarted();
		assertEquals(Corp.class.getName(), page.getComponent().getClassName());
		Corp corp = Robolectric.buildActivity(Corp.class, page).setup().get();
		corp.findViewById(R.id.send_message).performClick();
		SendMessage compose = compose(nextStarted(), "1");
		send(compose, "请问有停车位吗？");
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The merchant is the only receiver with id 1 in this test, so the lookup finds the letter
		// just sent.
		assertEquals("请问有停车位吗？", server.store.find("messages", "receiverid", 1).getString("messagebody"));

		// logged in elsewhere meanwhile: the letter is refused
		server.store.newKey(4);
		// The composer is started straight from an intent here, since the key change makes the
		// list unusable.
		compose = compose(new Intent(letters, SendMessage.class).putExtra("recevierid", "5"), "5");
		send(compose, "还在吗？");
		waitFor(() -> "您的账号已在其它地方登陆，请重新登陆".equals(dialogMessage()));
		// The refused letter never reaches the store.
		assertEquals(null, server.store.find("messages", "messagebody", "还在吗？"));
	}
}
