package ixvavio.letter;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import ixvavio.AppTest;
import ixvavio.entity.Messages;
import ixvavio.Activity.Main;
import ixvavio.Activity.PrivateLetterCommentList;
import ixvavio.Activity.PrivateLetterList;
import ixvavio.Activity.R;
import ixvavio.Activity.TopicPrivateLetter;

/** Ways into the 私信 tab and around its lists, shared by the tests of this package. */
abstract class LetterScreens extends AppTest {
	protected ActivityController<Main> main;
	protected TopicPrivateLetter tab;

	/** Logs in, starts Main and opens its fourth tab, which shows 点评 first; waits until that list is there. */
	protected PrivateLetterCommentList openLetterTab(String email) throws Exception {
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		login(email, "123456");
		main = resumed(Robolectric.buildActivity(Main.class));
		settle();
		((RadioButton) main.get().findViewById(R.id.rd_private_letter)).performClick();
		tab = (TopicPrivateLetter) main.get().getCurrentActivity();
		PrivateLetterCommentList comments = (PrivateLetterCommentList) tab.getCurrentActivity();
		waitFor(() -> adapter(list(comments, R.id.lv_private_letter_common)) != null);
		settle();
		return comments;
	}

	/** The same, then switches to the 私信 tab and waits for my conversations. */
	protected PrivateLetterList openLetters(String email) throws Exception {
		openLetterTab(email);
		tab.findViewById(R.id.btn_private_letter).performClick();
		PrivateLetterList letters = (PrivateLetterList) tab.getCurrentActivity();
		waitFor(() -> adapter(list(letters, R.id.lv_private_letter_common)) != null);
		settle();
		return letters;
	}

	/**
	 * Starts the activity as setup() does but leaves its window undrawn. The app parses a reply into the model that its
	 * list shows on the request's own thread and hands the list a new adapter afterwards, on the main thread; a device
	 * draws long before a reply comes, while here the reply can come first, and a frame drawn between the two would
	 * find the list's model changed behind its back.
	 */
	static <T extends Activity> ActivityController<T> resumed(ActivityController<T> controller) {
		return controller.create().start().postCreate(null).resume();
	}

	/**
	 * Waits until no work of the app runs off the main thread (requests, pull-to-refresh tasks, image loads) and what
	 * it posted has been handled.
	 */
	static void settle() throws Exception {
		for (int quiet = 0; quiet < 2;) {
			waitFor(() -> true);
			quiet = appWorking() ? 0 : quiet + 1;
			Thread.sleep(20);
		}
	}

	private static boolean appWorking() {
		return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey() != Thread.currentThread()
				&& Arrays.stream(thread.getValue()).anyMatch(f -> f.getClassName().startsWith("ixvavio.")));
	}

	/** The row of my conversations (PrivateLetterList) that is the one with the user. */
	static int talkWith(ListView list, long userid) {
		for (int i = 0; i < rows(list); i++) {
			Messages m = (Messages) adapter(list).getItem(i);
			if (m.getSenderid() == userid || m.getReceiverid() == userid)
				return i;
		}
		throw new AssertionError("no conversation with " + userid);
	}

	/** Clicks row i of the list's own adapter (the pull-to-refresh header is row 0 of the list). */
	static void click(ListView list, int i) {
		list.performItemClick(row(list, i), i + 1, 0);
	}

	/** Clicks the load-more footer ("更多···"), the last row of the list, and waits until it shows a new adapter that meets the condition. */
	static void clickFooter(ListView list, Callable<Boolean> loaded) throws Exception {
		andWait(list, () -> clickFooter(list), loaded);
	}

	/**
	 * Pulls the list down to refresh it (a tap on the pull-to-refresh header does the same) and waits until it shows a
	 * new adapter that meets the condition.
	 */
	static void pull(ListView list, Callable<Boolean> refreshed) throws Exception {
		andWait(list, () -> list.getAdapter().getView(0, null, list).performClick(), refreshed);
	}

	/** Does the action and waits until the list has a new adapter that meets the condition. */
	private static void andWait(ListView list, Runnable action, Callable<Boolean> condition) throws Exception {
		Adapter before = adapter(list);
		action.run();
		waitFor(() -> adapter(list) != before && condition.call());
	}

	/** A letter written straight into the server's state, as another client would have sent it. */
	static JSONObject letter(long from, long to, String body) throws Exception {
		return server.store.insert("messages", "messageid", new JSONObject().put("senderid", from).put("receiverid", to)
				.put("messagebody", body).put("formatCreatedate", "2012-06-01 08:00").put("unreadflag", "1")
				.put("senderdeleted", false).put("receiverdeleted", false));
	}

	/** Whether the user still sees the letter on the server. */
	static boolean sees(JSONObject letter, long userid) {
		return letter.optLong("senderid") == userid && !letter.optBoolean("senderdeleted")
				|| letter.optLong("receiverid") == userid && !letter.optBoolean("receiverdeleted");
	}
}
