package ixvavio.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ixvavio.AppTest;
import ixvavio.Activity.Main;
import ixvavio.Activity.MainTopic;
import ixvavio.Activity.More;
import ixvavio.Activity.R;

/** Ways to the people screens, shared by the tests of this package. */
abstract class People extends AppTest {
	/** Types a nickname into More's search box with "user" chosen and opens the screen the app starts for it. */
	static <T extends Activity> T search(String likename, Class<T> screen) throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		((RadioButton) more.findViewById(R.id.rb_search_user)).performClick();
		((EditText) more.findViewById(R.id.et_search)).setText(likename);
		more.findViewById(R.id.img_search_btn).performClick();
		return open(screen);
	}

	/** Opens an item of the title menu of Main's broadcast tab (0 同城好友, 1 名商汇, 2 排行榜) and its screen. */
	static <T extends Activity> T menu(int item, Class<T> screen) throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// the coupon tab's first page first: its reply goes to the screen that registered the handler last
		ListView nearby = list(main.getCurrentActivity(), R.id.myListView);
		waitFor(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
		((RadioButton) main.findViewById(R.id.rd_broadcasting)).performClick();
		MainTopic topics = (MainTopic) main.getCurrentActivity();
		waitFor(() -> topics.topicModel != null);
		topics.findViewById(R.id.title_middle_message).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
		return open(screen);
	}

	/** Starts the screen the app started, as the app would. */
	static <T extends Activity> T open(Class<T> screen) throws Exception {
		return Robolectric.buildActivity(screen, started(screen)).setup().get();
	}

	/** The texts of one view of every row. */
	static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++)
			texts.add(text(row(list, i), id));
		return texts;
	}

	/** Taps row i of the list's own adapter (under a pull-to-refresh header, if the list has one). */
	static void click(ListView list, int i) {
		int at = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), at, list.getAdapter().getItemId(at));
	}

	/** Pulls a list down to refresh it (a tap on its header does the same). */
	static void pull(ListView list) {
		list.getAdapter().getView(0, null, list).performClick();
	}

	/** A user who registered in the meantime, straight into the server's state. */
	static long newUser(String nickname, String cityid, int integral) throws Exception {
		String city = cityid.equals("420100") ? "武汉市" : "北京市";
		return server.store.insert("users", "userid", new JSONObject().put("username", nickname + "@user.example")
				.put("password", "123456").put("nickname", nickname).put("type", "0").put("realflag", "0")
				.put("mydesc", "").put("simage", "/img/photo.png").put("province", city).put("city", city)
				.put("cityid", cityid).put("area", "").put("sex", "1").put("levelname", "新手").put("integral", integral)
				.put("keyword", "")).getLong("userid");
	}

	static void follow(long userid, long attentionid) throws Exception {
		server.store.table("follows").put(new JSONObject().put("userid", userid).put("attentionid", attentionid));
	}

	/** Whether the server's state says that userid follows attentionid. */
	static boolean follows(long userid, long attentionid) throws Exception {
		for (int i = 0; i < server.store.table("follows").length(); i++) {
			JSONObject row = server.store.table("follows").getJSONObject(i);
			if (row.getLong("userid") == userid && row.getLong("attentionid") == attentionid)
				return true;
		}
		return false;
	}

	static int count(String table, String field, long value) {
		return server.store.where(table, field, value).length();
	}
}
