package ixvavio.topic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import ixvavio.AppTest;
import ixvavio.Activity.Main;
import ixvavio.Activity.MainTopic;
import ixvavio.Activity.R;
import ixvavio.Activity.TopicDetail;
import ixvavio.Activity.User;

/** Steps the broadcast tests share: xiaoming's timeline in Main's third tab, one post opened from it. */
abstract class Broadcasts extends AppTest {
	protected Main main;
	/** The controller of the last TopicDetail opened, to bring it back to the front. */
	protected ActivityController<TopicDetail> detail;

	/** Opens xiaoming's timeline (see tab) and returns when its first page is there. */
	protected MainTopic timeline() throws Exception {
		MainTopic topics = tab();
		waitFor(() -> topics.topicModel != null);
		return topics;
	}

	/**
	 * Logs in as xiaoming (user 4), who follows only 江城美食坊 (user 1), and opens Main's broadcast tab once the coupon
	 * tab has loaded.
	 */
	protected MainTopic tab() throws Exception {
		login("xiaoming@user.example", "123456");
		JSONArray follows = server.store.table("follows");
		while (follows.length() > 0)
			follows.remove(0);
		follows.put(new JSONObject().put("userid", 4).put("attentionid", 1));
		main = Robolectric.buildActivity(Main.class).setup().get();
		// the coupon tab's first page first: its reply goes to the screen that registered the handler last
		ListView nearby = (ListView) main.getCurrentActivity().findViewById(R.id.myListView);
		waitFor(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
		((RadioButton) main.findViewById(R.id.rd_broadcasting)).performClick();
		return (MainTopic) main.getCurrentActivity();
	}

	/**
	 * Pulls a list to refresh it. Its reload (an AsyncTask) waits until the header has been redrawn, as on a device;
	 * the screen shows the result when the main looper runs next.
	 */
	protected static void pull(ListView list) throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		list.getAdapter().getView(0, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		background.runAll();
	}

	/** Taps the timeline's row of a post and opens the TopicDetail that the app starts for it. */
	protected TopicDetail open(MainTopic topics, long microblogid) throws Exception {
		ListView list = (ListView) topics.findViewById(R.id.lv_main_topic);
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItemId(i) == microblogid) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, microblogid);
				detail = Robolectric.buildActivity(TopicDetail.class, started(topics, TopicDetail.class)).setup();
				return detail.get();
			}
		throw new AssertionError("no post " + microblogid);
	}

	/** Follows 小红 (user 5) too, refreshes the timeline and opens her page from her post's author. */
	protected User xiaohong(MainTopic topics) throws Exception {
		server.store.table("follows").put(new JSONObject().put("userid", 4).put("attentionid", 5));
		topics.findViewById(R.id.btn_refresh_blog).performClick();
		waitFor(() -> topics.topicModel.getTopicList().size() == 4);
		TopicDetail detail = open(topics, 3);
		detail.findViewById(R.id.title_bar_content).performClick();
		return Robolectric.buildActivity(User.class, started(detail, User.class)).setup().get();
	}

	/** Waits for the app to start the given screen and returns its intent. */
	protected static Intent started(Activity from, Class<?> screen) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null
					&& intent.getComponent().getClassName().equals(screen.getName()))
				next[0] = intent;
			return next[0] != null;
		});
		return next[0];
	}

	/** A post of the server's state. */
	protected static JSONObject post(long microblogid) {
		return server.store.find("topics", "microblogid", microblogid);
	}
}
