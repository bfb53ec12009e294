/*
 * Drives the profile editor. Text fields go through change, region pickers through choose, and the
 * photo through a faked picker result. After saving, the test checks both the server's users row
 * and a freshly opened profile. The second test has a save refused for a nickname already in use,
 * then for a key revoked by a second login made directly over HTTP; the stored nickname stays the
 * same.
 */
package ixvavio.account;

import static ixvavio.account.MyProfileTest.openFromMore;
import static ixvavio.account.MyProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import ixvavio.AppTest;
import ixvavio.Activity.MyUserInfo;
import ixvavio.Activity.R;

/** 修改我的资料：昵称、签名、性别、省市区（列表来自服务器）和头像，保存后再打开资料就是新的。 */
public class EditProfileTest extends AppTest {

	/** 在修改对话框里填上文字并确定 */
	private static void change(MyUserInfo info, int button, int edit, String value) throws Exception {
		info.findViewById(button).performClick();
		// Read right after the click without waiting, so the click must show the edit dialog
		// synchronously.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(edit)).setText(value);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Returns only once the positive button has closed the dialog.
		waitFor(() -> !dialog.isShowing());
	}

	/** 点开省、市或区，在服务器给的列表里选一项；返回整个列表 */
	private static String choose(MyUserInfo info, int button, int item) throws Exception {
		info.findViewById(button).performClick();
		// dialog() waits, since the choices arrive from the server. The names are joined before
		// the click, and item is a zero-based index.
		AlertDialog dialog = dialog();
		String names = String.join(",", shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(item);
		return names;
	}

	@Test
	public void editsAndTheProfileShowsIt() throws Exception {
		login("xiaoming@user.example", "123456");
		MyUserInfo info = Robolectric.buildActivity(MyUserInfo.class).setup().get();
		// Switches the screen into edit mode, where the nickname field holds the current value.
		info.findViewById(R.id.btn_edit).performClick();
		assertEquals("小明", text(info, R.id.tv_nickname));

		change(info, R.id.btn_change_name, R.id.et_edit_nickname, "明明");
		change(info, R.id.btn_change_signature, R.id.et_edit_signature, "周末去北京");
		// Chosen here and checked later as sex "0" in the stored row.
		info.findViewById(R.id.sex_woman).performClick();
		assertEquals("湖北省 武汉市 洪山区", place(info));
		// 小屏上地区这一行也能滚出来，整行可见
		View area = info.findViewById(R.id.ll_area_btn);
		// Asks the enclosing scroller to bring the whole area row on screen immediately.
		area.requestRectangleOnScreen(new Rect(0, 0, area.getWidth(), area.getHeight()), true);
		Rect shown = new Rect();
		// The row counts as fully visible when its visible rect and laid-out height both equal its
		// measured height, so it is neither cut off nor squashed.
		assertTrue(area.getGlobalVisibleRect(shown) && shown.height() == area.getMeasuredHeight()
				&& area.getHeight() == area.getMeasuredHeight());
		// Index 3 picks 宜昌市. The area is cleared, so place ends with a space after the city.
		assertEquals("武汉市,黄石市,十堰市,宜昌市,襄阳市", choose(info, R.id.ll_city_btn, 3));
		assertEquals("湖北省 宜昌市 ", place(info));
		// 换了省份，城市和区都要重选
		assertEquals("湖北省,北京市", choose(info, R.id.ll_provience_btn, 1));
		assertEquals("北京市  ", place(info));
		assertEquals("北京市", choose(info, R.id.ll_city_btn, 0));
		assertEquals("东城区,朝阳区", choose(info, R.id.ll_area_btn, 1));
		assertEquals("北京市 北京市 朝阳区", place(info));

		// The photo button starts an ACTION_PICK intent. The test serves the stub image for a
		// content URI and delivers it as the picker's result.
		info.findViewById(R.id.btn_change_photo).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/1");
		shadowOf(info.getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/server/img/photo.png"))));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		info.findViewById(R.id.btn_title_save).performClick();
		// The edit button returning signals that the save finished and the screen is back in view
		// mode.
		waitFor(() -> info.findViewById(R.id.btn_edit) != null);
		assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("明明", text(info, R.id.name));

		JSONObject row = server.store.find("users", "userid", 4);
		assertEquals("明明", row.getString("nickname"));
		assertEquals("周末去北京", row.getString("mydesc"));
		assertEquals("0", row.getString("sex"));
		// Each region is stored as a name plus an id; all six fields are joined with spaces into
		// one string to compare.
		assertEquals("北京市 110000 北京市 110100 朝阳区 110105", row.getString("province") + " "
				+ row.getString("provinceid") + " " + row.getString("city") + " " + row.getString("cityid") + " "
				+ row.getString("area") + " " + row.getString("areaid"));
		// The uploaded photo is stored by the server under an /upload/ path.
		assertTrue(row.getString("simage").startsWith("/upload/"));

		// A new screen loaded through More shows that the edits came back from the server, not
		// from the old screen.
		MyUserInfo again = openFromMore();
		assertEquals("明明", text(again, R.id.name));
		assertEquals("周末去北京", text(again, R.id.autograph));
		assertEquals("北京市", text(again, R.id.tv_location_province));
		assertEquals("北京市", text(again, R.id.tv_location_city));
		again.findViewById(R.id.btn_edit).performClick();
		assertEquals("北京市 北京市 朝阳区", place(again));
	}

	private static String place(MyUserInfo info) {
		// Empty fields still add their space separator, which the assertions above rely on.
		return text(info, R.id.tv_provience) + " " + text(info, R.id.tv_city) + " " + text(info, R.id.tv_area);
	}

	@Test
	public void aTakenNicknameOrAnOldKeyIsRefused() throws Exception {
		login("xiaoming@user.example", "123456");
		MyUserInfo info = Robolectric.buildActivity(MyUserInfo.class).setup().get();
		info.findViewById(R.id.btn_edit).performClick();

		change(info, R.id.btn_change_name, R.id.et_edit_nickname, "小红");
		info.findViewById(R.id.btn_title_save).performClick();
		// A nickname already in use is refused with a dialog message; the test waits for the
		// server's reply.
		waitFor(() -> "抱歉,该昵称太受欢迎了!".equals(dialogMessage()));

		// 同一账号在别处又登录了一次，这里的key就作废了
		HttpURLConnection elsewhere = (HttpURLConnection) new URL(server.url() + "/ixvavio_mobile/user/login").openConnection();
		elsewhere.setDoOutput(true);
		try (OutputStream out = elsewhere.getOutputStream()) {
			out.write("username=xiaoming@user.example&password=123456".getBytes("UTF-8"));
		}
		assertEquals(200, elsewhere.getResponseCode());
		change(info, R.id.btn_change_name, R.id.et_edit_nickname, "明明");
		info.findViewById(R.id.btn_title_save).performClick();
		// With a revoked key, even a free nickname is refused.
		waitFor(() -> "您的账号已在其它地方登陆，请重新登陆".equals(dialogMessage()));

		// The stored nickname is unchanged after both refusals.
		assertEquals("小明", server.store.find("users", "userid", 4).getString("nickname"));
	}
}
