package ixvavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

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
}
