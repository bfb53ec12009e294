/*
 * Opens Main and checks that it starts on the ticket tab showing Nearby. Each of the three gated
 * tabs, tapped without a login, shows the login prompt and leaves the current tab unchanged. For
 * the private letter tab the positive button is also pressed, and Login must be the activity
 * started. The More tab needs no login and switches at once.
 */
package ixvavio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.AppTest;
import ixvavio.Activity.Login;
import ixvavio.Activity.Main;
import ixvavio.Activity.More;
import ixvavio.Activity.Nearby;
import ixvavio.Activity.R;

public class MainTest extends AppTest {
	@Test
	public void startsOnTheCouponTabAndAsksToLogInForTheGatedTabs() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("ticket", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof Nearby);
		// The selected ticket button's background is compared with ico2_4 by intrinsic width,
		// because the two drawables are separate instances.
		assertEquals(main.getResources().getDrawable(R.drawable.ico2_4).getIntrinsicWidth(),
				main.findViewById(R.id.rd_ticket).getBackground().getIntrinsicWidth());

		for (int tab : new int[] { R.id.rd_favoritess, R.id.rd_broadcasting, R.id.rd_private_letter }) {
			((RadioButton) main.findViewById(tab)).performClick();
			AlertDialog dialog = dialog();
			assertEquals("您还没有登录，是否现在登录？", shadowOf(dialog).getMessage().toString());
			assertEquals("ticket", main.getTabHost().getCurrentTabTag());
			if (tab == R.id.rd_private_letter) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				waitFor(() -> true);
				Intent next = shadowOf((Activity) main).getNextStartedActivity();
				assertEquals(Login.class.getName(), next.getComponent().getClassName());
			}
			// Dismissing the dialog and resetting the shadow registry makes the next iteration's
			// dialog() return that tab's own prompt, not this one.
			dialog.dismiss();
			ShadowAlertDialog.reset();
		}

		((RadioButton) main.findViewById(R.id.rd_more)).performClick();
		assertEquals("more", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof More);
	}
}
