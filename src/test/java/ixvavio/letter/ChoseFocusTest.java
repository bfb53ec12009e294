package ixvavio.letter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixvavio.Activity.ChoseFans;
import ixvavio.Activity.ChoseFocus;
import ixvavio.Activity.PrivateLetterList;
import ixvavio.Activity.R;
import ixvavio.Activity.SendMessage;

/** Job 37: picking the recipient of a letter among the people I follow or my fans, with the filter box. */
public class ChoseFocusTest extends LetterScreens {
	/** Who follows whom: 小明 follows 小红 and 光谷影城; 小红 and 老王 follow 小明. */
	private static void follow(long userid, long attentionid) throws Exception {
		// The helper does nothing if the pair is already in the table, so calling it for a pair
		// the fixture already holds adds no second row.
		for (int i = 0; i < server.store.table("follows").length(); i++) {
			JSONObject row = server.store.table("follows").getJSONObject(i);
			if (row.optLong("userid") == userid && row.optLong("attentionid") == attentionid)
				return;
		}
		server.store.table("follows").put(new JSONObject().put("userid", userid).put("attentionid", attentionid));
	}

	/**
	 * Sorting the names makes the check independent of the order the server returns. Duplicates
	 * are kept, so two users with the same name count twice.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++)
			names.add(text(row(list, i), R.id.tv_name));
		Collections.sort(names);
		return names;
	}

	@Test
	public void picksOneIFollowOrOneOfMyFansByNameOrPinyinInitials() throws Exception {
		follow(4, 5);
		follow(4, 2);
		follow(5, 4);
		follow(6, 4);
		// 小明也关注了另一个叫小红的人
		JSONObject twin = new JSONObject(server.store.find("users", "userid", 5).toString()).put("username", "xh2@user.example");
		follow(4, server.store.insert("users", "userid", twin).getLong("userid"));
		PrivateLetterList letters = openLetters("xiaoming@user.example");
		letters.findViewById(R.id.write_private).performClick();
		Intent intent = nextStarted();
		assertEquals(ChoseFocus.class.getName(), intent.getComponent().getClassName());
		ChoseFocus focus = Robolectric.buildActivity(ChoseFocus.class, intent).setup().get();
		ListView list = list(focus, R.id.list_view);
		EditText edit = (EditText) focus.findViewById(R.id.edit);
		View delete = focus.findViewById(R.id.delete);
		// Both the merchant and the two users with the same name appear in the list.
		assertEquals(List.of("光谷影城", "小红", "小红"), names(list));
		// 认证商家的那一行再用来画小红
		assertEquals(View.GONE, adapter(list).getView(0, row(list, 1), list).findViewById(R.id.img_crop_confirm).getVisibility());

		// "xh" matches both users with the same name by their initials but not the merchant, so
		// two rows remain and the delete button appears.
		edit.setText("xh");
		waitFor(() -> rows(list) == 2);
		assertEquals(List.of("小红", "小红"), names(list));
		assertEquals(View.VISIBLE, delete.getVisibility());
		// Row 0 in the list's own order is user 5 and not the copy, as the expected receiver id
		// shows.
		list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
		Intent compose = nextStarted();
		assertEquals(SendMessage.class.getName(), compose.getComponent().getClassName());
		assertEquals("5", compose.getStringExtra("recevierid"));

		// Clearing the filter brings back all three rows and hides the delete button again.
		delete.performClick();
		waitFor(() -> rows(list) == 3);
		assertEquals(View.GONE, delete.getVisibility());

		// 从我的粉丝中选择
		focus.findViewById(R.id.ly_chose_fans).performClick();
		intent = nextStarted();
		assertEquals(ChoseFans.class.getName(), intent.getComponent().getClassName());
		ChoseFans fans = Robolectric.buildActivity(ChoseFans.class, intent).setup().get();
		ListView fanList = list(fans, R.id.list_view);
		// The fans are users 5 and 6 because they are the ones set up to follow user 4.
		assertEquals(List.of("小红", "老王"), names(fanList));
		((EditText) fans.findViewById(R.id.edit)).setText("老");
		// The filter "老" leaves only user 6.
		waitFor(() -> rows(fanList) == 1);
		fanList.performItemClick(row(fanList, 0), 0, fanList.getItemIdAtPosition(0));
		assertEquals("6", nextStarted().getStringExtra("recevierid"));
	}
}
