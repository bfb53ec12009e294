/*
 * Tests the post list of a single user or merchant, opened from their page. For a user, the first
 * page holds ten posts and the footer adds the next one; tapping a post opens its detail. For a
 * merchant, a pull picks up a post written on the server meanwhile. Both start from the shared
 * timeline, which is where the pages are reached.
 */
package ixvavio.topic;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import ixvavio.Activity.Corp;
import ixvavio.Activity.MyTopic;
import ixvavio.Activity.R;
import ixvavio.Activity.TopicDetail;
import ixvavio.Activity.User;
import ixvavio.entity.Topic;

/** Job 32: one user's or merchant's broadcasts, from their page (refresh, load more, open one). */
public class MyTopicTest extends Broadcasts {
	@Test
	public void listsAUsersPostsLoadsMoreAndOpensOne() throws Exception {
		// The Broadcasts helper makes 小明 follow 小红 and opens her page from her post 3.
		User user = xiaohong(timeline());
		// Ten new posts plus her post 3 make 11: a first page of 10 and one more.
		for (int i = 0; i < 10; i++)
			MainTopicTest.newPost(5, "第" + i + "条");
		user.findViewById(R.id.btn_topic).performClick();
		MyTopic mine = Robolectric.buildActivity(MyTopic.class, started(user, MyTopic.class)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.lv_my_topic);
		assertEquals(10, mine.topicModel.getTopicList().size());
		assertEquals("小红", text(row(list, 0), R.id.tv_blog_name));

		// The footer is the adapter's last position.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
		waitFor(() -> mine.topicModel.getTopicList().size() == 11);
		// Post 3 is her oldest post, so it arrives last, on the second page.
		assertEquals(3, ids(mine).get(10).intValue());

		// Position 11 is row 10 plus one, since the list's positions start one before its rows, as
		// the scan in Broadcasts.open from 1 shows.
		list.performItemClick(row(list, 10), 11, 3);
		TopicDetail detail = Robolectric.buildActivity(TopicDetail.class, started(mine, TopicDetail.class)).setup().get();
		assertEquals("今天在光谷影城看了电影，很好看[f05][f12]", TopicDetailTest.text(detail, R.id.tv_topic_src_detail));
	}

	@Test
	public void listsAMerchantsPostsAndPullingReloadsThem() throws Exception {
		// Post 1's author is the merchant 江城美食坊, so tapping the detail's title bar opens a Corp
		// page.
		open(timeline(), 1).findViewById(R.id.title_bar_content).performClick();
		Corp corp = Robolectric.buildActivity(Corp.class, started(detail.get(), Corp.class)).setup().get();
		corp.findViewById(R.id.btn_corp_topic).performClick();
		MyTopic theirs = Robolectric.buildActivity(MyTopic.class, started(corp, MyTopic.class)).setup().get();
		// The merchant has one post in the seeded state.
		assertEquals("[1]", ids(theirs).toString());

		long added = MainTopicTest.newPost(1, "新菜上市");
		ListView list = (ListView) theirs.findViewById(R.id.lv_my_topic);
		// Broadcasts.pull holds the reload task until the header has been redrawn.
		pull(list);
		waitFor(() -> ids(theirs).toString().equals("[" + added + ", 1]"));
		// One adapter row is the footer, so there are two posts.
		assertEquals(2, list.getAdapter().getCount() - 1);
	}

	/**
	 * Unlike MainTopicTest.ids, this returns the list itself, so callers can index it.
	 */
	static List<Integer> ids(MyTopic screen) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Topic topic : screen.topicModel.getTopicList())
			ids.add(topic.getMicroblogid());
		return ids;
	}
}
