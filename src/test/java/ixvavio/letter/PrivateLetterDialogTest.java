package ixvavio.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import ixvavio.Activity.PrivateLetterDialog;
import ixvavio.Activity.PrivateLetterList;
import ixvavio.Activity.R;
import ixvavio.bean.HttpUrls;

/** Job 34: one conversation, its older letters, and deleting one letter after the confirm. */
public class PrivateLetterDialogTest extends LetterScreens {
	/** From my conversations, the menu of 小红's row, "查看对话". */
	private PrivateLetterDialog openTalkWithXiaohong() throws Exception {
		PrivateLetterList letters = openLetters("xiaoming@user.example");
		ListView list = list(letters, R.id.lv_private_letter_common);
		click(list, talkWith(list, 5));
		assertEquals("查看对话", String.valueOf(shadowOf(dialog()).getItems()[2]));
		shadowOf(dialog()).clickOnItem(2);
		Intent intent = nextStarted();
		assertEquals(PrivateLetterDialog.class.getName(), intent.getComponent().getClassName());
		assertEquals("5", intent.getStringExtra("talktoid"));
		PrivateLetterDialog talk = resumed(Robolectric.buildActivity(PrivateLetterDialog.class, intent)).get();
		waitFor(() -> rows(list(talk, R.id.lv_private_letter_dialog)) > 0);
		return talk;
	}

	@Test
	public void showsTheConversationLatestFirstAndLoadsOlderLetters() throws Exception {
		for (int i = 1; i <= 18; i++)
			letter(i % 2 == 0 ? 4 : 5, i % 2 == 0 ? 5 : 4, "第" + i + "条");
		PrivateLetterDialog talk = openTalkWithXiaohong();
		ListView list = list(talk, R.id.lv_private_letter_dialog);
		// a tap on the pull-to-refresh header is no letter
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(10, rows(list));
		assertEquals("第18条", text(row(list, 0), R.id.ticketnote));
		// my letters are drawn by list_of_message, 小红's by list_of_msg_send
		assertNotNull(row(list, 0).findViewById(R.id.name));
		assertNull(row(list, 1).findViewById(R.id.name));
		assertEquals("2012-06-01 08:00", text(row(list, 1), R.id.ticket_date));

		// a page that does not come keeps the letters loaded, and the next tap asks for it again
		String url = HttpUrls.getPrivateLetterDialogUrl;
		HttpUrls.getPrivateLetterDialogUrl = "http://127.0.0.1:1/";
		int last = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(last, null, list), last, 0);
		dialog("加载数据失败，请稍候再试");
		HttpUrls.getPrivateLetterDialogUrl = url;
		clickFooter(list, () -> rows(list) == 20);
		assertEquals("第8条", text(row(list, 10), R.id.ticketnote));
		assertEquals("那就说定了，周六中午见。", text(row(list, 18), R.id.ticketnote));
		// one letter is left over: the footer is still there for it
		clickFooter(list, () -> rows(list) == 21);
		assertEquals("小明，周末一起去吃热干面吧？", text(row(list, 20), R.id.ticketnote));
	}

	@Test
	public void deletesOneLetterAfterTheConfirmFromMySideOnly() throws Exception {
		PrivateLetterDialog talk = openTalkWithXiaohong();
		ListView list = list(talk, R.id.lv_private_letter_dialog);
		assertEquals(3, rows(list));
		click(list, 1);
		assertEquals("确定删除该条私信", dialogMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(list) == 2);
		assertEquals("那就说定了，周六中午见。", text(row(list, 0), R.id.ticketnote));
		assertEquals("小明，周末一起去吃热干面吧？", text(row(list, 1), R.id.ticketnote));
		JSONObject deleted = server.store.find("messages", "messagebody", "好啊，江汉路那家怎么样？");
		assertFalse(sees(deleted, 4));
		assertTrue(sees(deleted, 5));

		// logged in elsewhere meanwhile: the delete is refused
		server.store.newKey(4);
		click(list, 0);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "您的账号已在其它地方登陆，请重新登陆".equals(dialogMessage()));
		assertTrue(sees(server.store.find("messages", "messagebody", "那就说定了，周六中午见。"), 4));
	}
}
