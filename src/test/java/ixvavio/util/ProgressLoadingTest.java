/*
 * Runs a ProgressLoading on a bare activity with work that throws, then checks that the failure
 * callback ran and that the dialog is no longer showing.
 */
package ixvavio.util;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ixvavio.AppTest;
import ixvavio.view.ProgressLoading;

/**
 * 每个请求的后台工作：出错时进度框关闭并回调workFailued。
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressLoadingTest {

	@Test
	public void aFailingWorkClosesTheDialogAndReportsTheFailure() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array, so the anonymous subclass can record that workFailued ran.
		String[] result = new String[1];
		new ProgressLoading(screen, "正在加载数据，请稍后...", true) {
			@Override
			protected void working() {
				throw new IllegalStateException("no reply");
			}

			@Override
			protected void workFailued() {
				result[0] = "failed";
			}
		}.show();
		// The work runs in the background, so the test waits for the callback before checking the
		// dialog.
		AppTest.waitFor(() -> result[0] != null);
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
	}
}
