/*
 * Checks reporting a coupon from its detail screen. Without a login, the report button asks the
 * user to log in. With a login, it opens Accusation carrying the coupon id, and submitting stores
 * the reason in the server's reports table and closes the screen.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ixvavio.Activity.Accusation;
import ixvavio.Activity.R;
import ixvavio.Activity.Ticket;

public class AccusationTest extends CouponTest {
	@Test
	public void reportingNeedsALogin() throws Exception {
		Ticket ticket = ticket(0);
		ticket.findViewById(R.id.btn_title_accusation).performClick();
		assertEquals("您还没有登录，是否现在登录？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void reportsACouponWithAReason() throws Exception {
		login("xiaoming@user.example", "123456");
		Ticket ticket = ticket(0);
		ticket.findViewById(R.id.btn_title_accusation).performClick();
		Intent intent = nextStarted();
		// The id travels as the string "1", the id of the first coupon in the nearby list.
		assertEquals("1", intent.getStringExtra("ticketid"));
		Accusation accusation = open(Accusation.class, intent);
		((EditText) accusation.findViewById(R.id.EditText01)).setText("到店后商家不认此券");
		accusation.findViewById(R.id.Button01).performClick();
		waitFor(() -> accusation.isFinishing());
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		JSONObject report = server.store.table("reports").getJSONObject(0);
		// User 4 is the account logged in above; corpid and ticketid belong to the first coupon.
		assertEquals(4, report.getInt("userid"));
		assertEquals(1, report.getInt("corpid"));
		assertEquals(1, report.getInt("ticketid"));
		assertEquals("到店后商家不认此券", report.getString("reportreasom"));
		// A single tap files exactly one report.
		assertTrue(server.store.table("reports").length() == 1);
	}
}
