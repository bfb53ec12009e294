/*
 * Tests my conversation list in the 私信 tab. One conversation appears per person, latest first, ten
 * per page, with a footer for the rest and a badge on merchant rows. Pulling down shows a newly
 * written letter, and with a renewed key the list empties. Deleting all letters with one person
 * hides them only on my side in the store.
 */
package ixvavio.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import ixvavio.Activity.PrivateLetterList;
import ixvavio.Activity.R;

/** Jobs 33 and 35: my letter conversations in the 私信 tab, and deleting all letters with one person. */
public class PrivateLetterListTest extends LetterScreens {
	@Test
	public void listsMyConversationsLatestFirstAndLoadsMore() throws Exception {
		PrivateLetterList letters = openLetters("xiaoming@user.example");
		ListView list = list(letters, R.id.lv_private_letter_common);
		assertEquals(3, rows(list));
		assertEquals("小明", text(row(list, 0), R.id.name));
		assertEquals("请问周末看电影有优惠吗？", text(row(list, 0), R.id.ticketnote));
		assertEquals("小红", text(row(list, 1), R.id.name));
		assertEquals("那就说定了，周六中午见。", text(row(list, 1), R.id.ticketnote));
		assertEquals("2012-05-05 20:10", text(row(list, 1), R.id.ticket_date));
		assertEquals("江城美食坊", text(row(list, 2), R.id.name));
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_crop_confirm).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_crop_confirm).getVisibility());
		// The count of 1 + 3 is the header plus three rows; with fewer than a page there is no
		// footer row.
		assertEquals(1 + 3, list.getAdapter().getCount());

		// ten more people write to me: page 1 holds ten conversations, the footer loads the rest
		for (int i = 0; i < 10; i++) {
			// These users are written straight into the table with the fields a row draws from, so
			// each new letter has a sender to show.
			server.store.table("users").put(new JSONObject().put("userid", 100 + i).put("nickname", "网友" + i)
					.put("type", "0").put("realflag", "0").put("simage", "/img/photo.png"));
			letter(100 + i, 4, "你好" + i);
		}
		// After the refresh, page one holds ten conversations, and the newest is from the last
		// user inserted.
		pull(list, () -> rows(list) == 10);
		assertEquals("网友9", text(row(list, 0), R.id.name));
		// The footer brings the remaining three, so the oldest conversation ends up at index 12.
		clickFooter(list, () -> rows(list) == 13);
		assertEquals("江城美食坊", text(row(list, 12), R.id.name));
		// The count of 1 + 13 means the footer is gone once everything is loaded.
		assertEquals(1 + 13, list.getAdapter().getCount());
	}

	@Test
	public void pullToRefreshShowsNewLettersAndALoginElsewhereEmptiesTheList() throws Exception {
		PrivateLetterList letters = openLetters("xiaoming@user.example");
		ListView list = list(letters, R.id.lv_private_letter_common);
		letter(6, 4, "小明你好，我是老王");
		// The new sender's conversation is the newest, so it comes first.
		pull(list, () -> rows(list) == 4);
		assertEquals("老王", text(row(list, 0), R.id.name));
		assertEquals("小明你好，我是老王", text(row(list, 0), R.id.ticketnote));

		server.store.newKey(4);
		pull(list, () -> rows(list) == 0);
		assertEquals("您的账号已在其它地方登陆，请重新登陆", dialogMessage());
	}

	@Test
	public void deletesAllLettersWithOnePersonFromMySideOnly() throws Exception {
		PrivateLetterList letters = openLetters("xiaoming@user.example");
		ListView list = list(letters, R.id.lv_private_letter_common);
		// Tapping the conversation row opens the menu dialog, whose fourth item deletes the whole
		// conversation.
		click(list, talkWith(list, 5));
		assertEquals("信息功能", String.valueOf(shadowOf(dialog()).getTitle()));
		assertEquals("删除与此好友的全部私信", String.valueOf(shadowOf(dialog()).getItems()[3]));
		shadowOf(dialog()).clickOnItem(3);
		waitFor(() -> rows(list) == 2);
		assertEquals("请问周末看电影有优惠吗？", text(row(list, 0), R.id.ticketnote));
		assertEquals("感谢光临江城美食坊，凭此私信到店可享九折。", text(row(list, 1), R.id.ticketnote));

		JSONArray messages = server.store.table("messages");
		int withXiaohong = 0;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			// && binds tighter than ||, so this matches letters sent in either direction between
			// users 4 and 5.
			if (m.getLong("senderid") == 5 && m.getLong("receiverid") == 4 || m.getLong("senderid") == 4 && m.getLong("receiverid") == 5) {
				withXiaohong++;
				assertFalse(sees(m, 4));
				assertTrue(sees(m, 5));
			}
		}
		// All three letters between the two users are still in the table, so the delete only hides
		// them from user 4.
		assertEquals(3, withXiaohong);
	}
}
