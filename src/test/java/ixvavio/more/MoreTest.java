/*
 * Exercises the More screen. The version check first reports the latest version; after the
 * server's version is raised to 1.1 it offers an update. With mounted storage, accepting downloads
 * the package and starts an install intent whose file matches the stub package byte for byte. With
 * unmounted storage the download fails, its progress dialog closes and nothing is started. The
 * tests also open the about, terms and disclaimer pages and the four-page help animation, and
 * check Main's back-key exit prompt.
 */
package ixvavio.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import ixvavio.AppTest;
import ixvavio.Activity.AboutIxvavio;
import ixvavio.Activity.AnimationForHelp;
import ixvavio.Activity.Disclaimer;
import ixvavio.Activity.Main;
import ixvavio.Activity.More;
import ixvavio.Activity.R;
import ixvavio.Activity.ServiceRequirement;

public class MoreTest extends AppTest {
	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void checksForANewVersionAndInstallsTheDownload() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.ll_check_update).performClick();
		assertEquals("你当前的版本已经是最新版本", message(dialog()));
		// Resetting the dialog registry makes the next dialog() return the update offer rather
		// than this message.
		ShadowAlertDialog.reset();

		// Raising the version in the version table's first row makes the next check find a newer
		// release.
		server.store.table("version").getJSONObject(0).put("version", "1.1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		more.findViewById(R.id.ll_check_update).performClick();
		AlertDialog offer = dialog();
		assertEquals("检测到最新版本，请及时更新！", message(offer));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs in the background, so the test waits until an activity has been
		// started.
		waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/download/ixvavio.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
		server.store.table("version").getJSONObject(0).put("version", "1.1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.ll_check_update).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The progress dialog is taken right after the click, before the failure dialog becomes
		// the latest one.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		dialog("下载失败，请稍候再试");
		assertFalse(progress.isShowing());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void opensAboutTermsDisclaimerAndHelp() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		int[] entries = { R.id.ll_about_ixvavio, R.id.ll_service_requirement, R.id.ll_disclaimer };
		Class<?>[] pages = { AboutIxvavio.class, ServiceRequirement.class, Disclaimer.class };
		String[] titles = { "关于", "服务条款", "免责声明" };
		for (int i = 0; i < entries.length; i++) {
			more.findViewById(entries[i]).performClick();
			Intent intent = shadowOf(more).getNextStartedActivity();
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			// Each page is built from the intent More started, then checked for its title and for
			// finishing on title_left_btn.
			Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), intent).setup().get();
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
			page.findViewById(R.id.title_left_btn).performClick();
			assertEquals(true, page.isFinishing());
		}

		more.findViewById(R.id.ll_service_animhelp).performClick();
		Intent intent = shadowOf(more).getNextStartedActivity();
		AnimationForHelp help = Robolectric.buildActivity(AnimationForHelp.class, intent).setup().get();
		ViewFlipper flipper = (ViewFlipper) help.findViewById(R.id.viewflipper01);
		assertEquals(4, flipper.getChildCount());
		help.findViewById(R.id.finishanim).performClick();
		assertEquals(true, help.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出程序？", message(dialog));
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button only closes the prompt; Main must not finish.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertFalse(main.isFinishing());
	}
}
