/*
 * Checks the post detail screen and what it opens: the author's page, the full-size image, and
 * deletion. Posts are opened from the timeline by id. Post 1 is an original with an image; post 4
 * is the signed-in user's repost of post 1; post 6 is another post of that user. Each check reads
 * the views the screen fills from the server's data, or follows the intent a click started.
 * Deletion goes through a confirmation dialog and finishes with RESULT_OK, and two tests show the
 * refusals when the post has gone or the key was replaced.
 */
package ixvavio.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ixvavio.Activity.Corp;
import ixvavio.Activity.MainTopic;
import ixvavio.Activity.R;
import ixvavio.Activity.TopicDetail;
import ixvavio.Activity.TopicDetailBigIMG;
import ixvavio.service.TopicConnect;

/** Jobs 26, 27 and 31: one broadcast with its author's page, its image full size, and deleting my own. */
public class TopicDetailTest extends Broadcasts {
	@Test
	public void showsAPostWithEmoticonsImageCountsAndItsAuthorsPage() throws Exception {
		TopicDetail detail = open(timeline(), 1);
		assertEquals("江城美食坊", text(detail, R.id.tv_my_nickname));
		assertEquals("2012-05-01 09:30", text(detail, R.id.tv_topic_date));
		assertEquals("转发(1)", text(detail, R.id.tv_topic_src));
		assertEquals("评论(2)", text(detail, R.id.tv_topic_comment));
		Spanned note = (Spanned) ((TextView) detail.findViewById(R.id.tv_topic_src_detail)).getText();
		// The shown text keeps the literal [f01]; only a span laid over it turns it into a
		// picture.
		assertEquals("五一期间热干面买一送一，欢迎光临[f01]", note.toString());
		assertEquals(1, note.getSpans(0, note.length(), ImageSpan.class).length);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_img_topic_image).getVisibility());
		// Post 1 is not a repost, so the quoted-original block is hidden, and it is not the user's
		// own post, so the delete button is hidden too.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_topic_src_comment).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel).getVisibility());

		detail.findViewById(R.id.title_bar_content).performClick();
		// Tapping the title bar opens the author's page, which for this post is Corp.
		started(detail, Corp.class);
	}

	@Test
	public void showsARepostWithTheQuotedOriginal() throws Exception {
		TopicDetail detail = open(timeline(), 4);
		assertEquals("我", text(detail, R.id.tv_my_nickname));
		assertEquals("这家店不错[f02]", text(detail, R.id.tv_topic_src_detail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_topic_src_comment).getVisibility());
		Spanned quote = (Spanned) ((TextView) detail.findViewById(R.id.tv_blog_comment)).getText();
		// The quoted original starts with its author as "@name:", and that prefix is the only
		// clickable span.
		assertEquals("@江城美食坊:五一期间热干面买一送一，欢迎光临[f01]", quote.toString());
		assertEquals(1, quote.getSpans(0, quote.length(), ClickableSpan.class).length);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_img_topic_detail).getVisibility());
		// A repost shows its image under the quote, not in the post's own image area.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_img_topic_image).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_cancel).getVisibility());
	}

	@Test
	public void theImageOpensFullSize() throws Exception {
		TopicDetail detail = open(timeline(), 1);
		detail.findViewById(R.id.img_topic_image).performClick();
		Intent intent = started(detail, TopicDetailBigIMG.class);
		// The extra carries the server's source image URL for post 1.
		assertEquals(server.url() + "/img/topic1_src.png", intent.getStringExtra("bigImage"));
		TopicDetailBigIMG big = Robolectric.buildActivity(TopicDetailBigIMG.class, intent).setup().get();
		Gallery gallery = (Gallery) big.findViewById(R.id.ga);
		// Asks the gallery adapter for its first view directly; the image loads asynchronously,
		// hence the wait below.
		ImageView image = (ImageView) gallery.getAdapter().getView(0, null, gallery);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void deletesMyOwnPostAfterTheConfirm() throws Exception {
		MainTopic topics = timeline();
		TopicDetail detail = open(topics, 6);
		detail.findViewById(R.id.btn_cancel).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您真的要删除这条微博么？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> detail.isFinishing());
		// Deleting removes the post and all its replies on the server, and the timeline then lists
		// only posts 4 and 1.
		assertNull(post(6));
		assertEquals(0, server.store.where("replies", "smallblogid", 6).length());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("[4, 1]", MainTopicTest.ids(topics));
	}

	@Test
	public void aPostDeletedMeanwhileDoesNotOpen() throws Exception {
		MainTopic topics = timeline();
		// Post 1 is deleted after the timeline loaded, so its row is still shown but fetching it
		// fails.
		server.store.delete("topics", post(1));
		ListView list = (ListView) topics.findViewById(R.id.lv_main_topic);
		// Clicks the row for post 1, item id 1, at adapter position 3.
		list.performItemClick(row(list, 2), 3, 1);
		dialog("加载数据失败，请稍候再试");
	}

	@Test
	public void aKeyUsedElsewhereKeepsThePost() throws Exception {
		TopicDetail detail = open(timeline(), 6);
		server.store.newKey(4);
		detail.findViewById(R.id.btn_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clearing the recorded dialogs makes the check below see only the dialog shown after the
		// confirm.
		ShadowAlertDialog.reset();
		dialog("您的账号已在其它地方登陆，请重新登陆");
		// The refused delete leaves post 6 in the store.
		assertTrue(post(6) != null);
	}
}
