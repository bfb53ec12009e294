package ixvavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import ixvavio.Activity.R;
import ixvavio.entity.UserInfo;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import server.Server;

/**
 * Runs the app in its host, Robolectric, against the server replacement of stubs/server: started once (the setting
 * ixvavio.service points the app at it) and back to its data files before each test, with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static Server server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = Server.start();
			System.setProperty("ixvavio.service", server.url());
		}
		server.store.reset();
		UserConnect.user = new UserInfo();
		UserConnect.key = null;
	}

	/** Runs the main looper, where background requests post their results, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** The dialog that the app shows last, once it is up (a request's progress dialog is not the one). */
	public static AlertDialog dialog() throws Exception {
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the app to start the screen, skipping others it started before, and returns its intent. */
	public static Intent started(Class<?> screen) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null
					&& intent.getComponent().getClassName().equals(screen.getName()))
				next[0] = intent;
			return next[0] != null;
		});
		return next[0];
	}

	/** Logs in as Main's auto-login does, without a screen. */
	public static void login(String email, String password) throws Exception {
		HttpRequest.login(null, email, password, true, true);
		waitFor(() -> UserConnect.user != null && UserConnect.user.getUserid() != 0 && UserConnect.key != null);
	}

	/** Waits for the app's message dialog (not its progress dialog), checks the message and closes it. */
	public static void dialog(String message) throws Exception {
		AlertDialog dialog = dialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		ShadowAlertDialog.reset();
	}

	/** The message of the latest dialog, null if none was shown. */
	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The next activity the app started, waiting for it when a request opens it. */
	public static Intent nextStarted() throws Exception {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen of an intent the app started. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** The list's own adapter, without a pull-to-refresh header and a load-more footer. */
	public static Adapter adapter(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	public static int rows(ListView list) {
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** Row i of the list's own adapter, drawn as the list draws it. */
	public static View row(ListView list, int i) {
		return adapter(list).getView(i, null, list);
	}

	/** Taps the load-more footer ("更多···"), the last row of the list. */
	public static void clickFooter(ListView list) {
		assertEquals(1, list.getFooterViewsCount());
		int last = list.getAdapter().getCount() - 1;
		View footer = list.getAdapter().getView(last, null, list);
		assertEquals("更多···", text(footer, R.id.next));
		list.performItemClick(footer, last, 0);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
