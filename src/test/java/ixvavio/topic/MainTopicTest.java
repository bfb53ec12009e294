/*
 * Tests 小明's timeline in Main's broadcast tab: his posts and those of whom he follows, newest
 * first, and how a row shows a repost, a face code and a certified merchant. Posts are written
 * straight into the server's state, then loaded by the refresh button, a pull or the footer.
 * Further tests cover a failed load, a deleted post, a refused login key and the title menu's
 * three screens. The timeline helper in Broadcasts resets the follows table, so each test starts
 * from the same three posts.
 */
package ixvavio.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import ixvavio.Activity.CitySocial;
import ixvavio.Activity.FamousCrop;
import ixvavio.Activity.MainTopic;
import ixvavio.Activity.MyTopic;
import ixvavio.Activity.R;
import ixvavio.Activity.Rank;
import ixvavio.Activity.TopicDetail;
import ixvavio.Activity.User;
import ixvavio.bean.HttpUrls;
import ixvavio.entity.Topic;

/** Job 23: my timeline in Main's broadcast tab, with refresh, pull-to-refresh, load more; its title menu. */
public class MainTopicTest extends Broadcasts {
	@Test
	public void showsMyPostsAndThoseOfWhomIFollowNewestFirst() throws Exception {
		MainTopic topics = timeline();
		// 小明 follows only user 1, so the timeline holds posts 6 and 4 and the merchant's post 1.
		assertEquals("[6, 4, 1]", ids(topics));
		assertEquals("小明", ((TextView) topics.findViewById(R.id.title_middle_message)).getText().toString());
		ListView list = (ListView) topics.findViewById(R.id.lv_main_topic);

		View mine = row(list, 0);
		assertEquals("我", text(mine, R.id.tv_blog_name));
		// The text keeps the face code, and one ImageSpan draws it as an image.
		assertEquals("周末一起去吃热干面吧[f03]", text(mine, R.id.tv_blog_content));
		Spanned content = (Spanned) ((TextView) mine.findViewById(R.id.tv_blog_content)).getText();
		assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
		assertEquals("1", text(mine, R.id.tv_blog_comment_number));

		View repost = row(list, 1);
		// Post 4 is a repost, so its row shows the source post's author and text in its own block.
		assertEquals(View.VISIBLE, repost.findViewById(R.id.ll_has_src_comment).getVisibility());
		assertEquals("江城美食坊 : 五一期间热干面买一送一，欢迎光临[f01]", text(repost, R.id.tv_blog_comment));
		assertEquals(View.VISIBLE, repost.findViewById(R.id.ll_img_topic_detail).getVisibility());

		View merchant = row(list, 2);
		assertEquals("江城美食坊", text(merchant, R.id.tv_blog_name));
		assertEquals(View.VISIBLE, merchant.findViewById(R.id.img_crop_confirm).getVisibility());
		assertEquals(View.VISIBLE, merchant.findViewById(R.id.ll_img_topic).getVisibility());
		assertEquals("1", text(merchant, R.id.tv_blog_src_number));
		assertEquals("2", text(merchant, R.id.tv_blog_comment_number));
	}

	@Test
	public void refreshButtonAndPullingReloadTheFirstPage() throws Exception {
		MainTopic topics = timeline();
		ListView list = (ListView) topics.findViewById(R.id.lv_main_topic);
		long first = newPost(1, "新菜上市");
		topics.findViewById(R.id.btn_refresh_blog).performClick();
		waitFor(() -> ids(topics).startsWith("[" + first + ","));

		long second = newPost(1, "今晚有活动");
		pull(list);
		waitFor(() -> ids(topics).startsWith("[" + second + ", " + first + ","));
		// The adapter counts one footer row; the rows are the three seeded posts plus the two new
		// ones.
		assertEquals(5, list.getAdapter().getCount() - 1);
	}

	@Test
	public void loadsMoreFromTheFooterAlsoAfterAFailedTry() throws Exception {
		// Eight new posts plus the three seeded make 11, one more than the first page of 10.
		for (int i = 0; i < 8; i++)
			newPost(4, "第" + i + "条");
		MainTopic topics = timeline();
		assertEquals(10, topics.topicModel.getTopicList().size());
		assertEquals(11, topics.topicModel.getTotalRecords());
		ListView list = (ListView) topics.findViewById(R.id.lv_main_topic);
		String url = HttpUrls.mainTopicUrl;
		// The address points at a closed port, so loading the next page fails and an error dialog
		// appears.
		HttpUrls.mainTopicUrl = "http://127.0.0.1:1/";
		clickFooter(list);
		dialog("加载数据失败，请稍候再试");
		HttpUrls.mainTopicUrl = url;
		// With the address restored, the same footer loads the one post that is left.
		clickFooter(list);
		waitFor(() -> topics.topicModel.getTopicList().size() == 11);
		// The oldest posts, 6, 4 and 1, come last.
		assertTrue(ids(topics).endsWith("6, 4, 1]"));
	}

	@Test
	public void aDeletedPostLeavesTheNextPageToFollow() throws Exception {
		// 22 new posts plus three make 25; two pages load 20 of them.
		for (int i = 0; i < 22; i++)
			newPost(4, "第" + i + "条");
		MainTopic topics = timeline();
		ListView list = (ListView) topics.findViewById(R.id.lv_main_topic);
		clickFooter(list);
		waitFor(() -> topics.topicModel.getTopicList().size() == 20);
		TopicDetail detail = open(topics, topics.topicModel.getTopicList().get(0).getMicroblogid());
		detail.findViewById(R.id.btn_cancel).performClick();
		// Confirming the delete dialog deletes the newest post, and the detail screen then
		// finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> detail.isFinishing());
		// The timeline is handed the detail's OK result as if it had come back to the front.
		shadowOf(topics).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
		clickFooter(list);
		// The wait ends when the next page changes the size from the 19 left after the deletion.
		waitFor(() -> topics.topicModel.getTopicList().size() != 19);
		// 23 distinct ids means no row from the earlier pages came back twice.
		assertEquals(23, topics.topicModel.getTopicList().stream().map(Topic::getMicroblogid).distinct().count());
	}

	@Test
	public void theNextPageAfterAUsersPostsFollowsTheTimeline() throws Exception {
		MainTopic topics = timeline();
		// 小明 now also follows 小红, who has post 3, so the timeline covers four old posts plus the
		// 12 new ones: 16 in all.
		User user = xiaohong(topics);
		for (int i = 0; i < 12; i++)
			newPost(4, "第" + i + "条");
		// Pausing and resuming Main's child screens sends the timeline through a pause and resume.
		main.getLocalActivityManager().dispatchPause(false);
		main.getLocalActivityManager().dispatchResume();
		topics.findViewById(R.id.btn_refresh_blog).performClick();
		waitFor(() -> topics.topicModel.getTopicList().size() == 10);
		// Opening 小红's own post list starts another MyTopic screen before the timeline's footer is
		// tapped.
		user.findViewById(R.id.btn_topic).performClick();
		started(user, MyTopic.class);
		clickFooter((ListView) topics.findViewById(R.id.lv_main_topic));
		waitFor(() -> topics.topicModel.getTopicList().size() != 10);
		assertEquals(16, topics.topicModel.getTopicList().size());
		// The timeline's second page holds its own six posts, ending with 6, 4, 3 and 1, and none
		// of 小红's list.
		assertTrue(ids(topics).endsWith("6, 4, 3, 1]"));
	}

	@Test
	public void aKeyUsedElsewhereEmptiesTheTimeline() throws Exception {
		MainTopic topics = timeline();
		// A new key for user 4 makes the server refuse the key the app holds.
		server.store.newKey(4);
		topics.findViewById(R.id.btn_refresh_blog).performClick();
		dialog("您的账号已在其它地方登陆，请重新登陆");
		waitFor(() -> topics.topicModel.getTopicList().isEmpty());
	}

	@Test
	public void pullingBeforeTheFirstPageWithAKeyUsedElsewhereShowsAnEmptyTimeline() throws Exception {
		// The first load fails, so the timeline has no page yet when the pull comes.
		String url = HttpUrls.mainTopicUrl;
		HttpUrls.mainTopicUrl = "http://127.0.0.1:1/";
		MainTopic topics = tab();
		dialog("加载数据失败，请稍候再试");
		HttpUrls.mainTopicUrl = url;
		server.store.newKey(4);
		ListView list = (ListView) topics.findViewById(R.id.lv_main_topic);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 200, 0));
		dialog("您的账号已在其它地方登陆，请重新登陆");
		// The model may still be null right after the pull, so it is checked before its list.
		waitFor(() -> topics.topicModel != null && topics.topicModel.getTopicList().isEmpty());
	}

	@Test
	public void titleMenuOpensCityFriendsFamousMerchantsAndRanking() throws Exception {
		MainTopic topics = timeline();
		// The menu positions 0, 1 and 2 must start these three screens in this order.
		Class<?>[] screens = { CitySocial.class, FamousCrop.class, Rank.class };
		for (int i = 0; i < screens.length; i++) {
			topics.findViewById(R.id.title_middle_message).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView menu = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
			assertEquals(3, menu.getAdapter().getCount());
			menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			started(topics, screens[i]);
			// Choosing an item closes the popup.
			assertTrue(!popup.isShowing());
		}
	}

	/**
	 * The ids are joined in timeline order by List.toString, for example "[6, 4, 1]".
	 */
	static String ids(MainTopic topics) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Topic topic : topics.topicModel.getTopicList())
			ids.add(topic.getMicroblogid());
		return ids.toString();
	}

	/** A post written in the meantime by someone on the timeline, straight into the server's state. */
	static long newPost(long userid, String note) throws Exception {
		// The store assigns the post id and the call returns it. The post has no image, no source
		// post and a fixed date.
		return server.store.insert("topics", "microblogid", new JSONObject().put("userid", userid).put("blognote", note)
				.put("imgaddress", "").put("srcmicroblogid", JSONObject.NULL).put("createdate", "2012-05-05 08:00"))
				.getLong("microblogid");
	}
}
