/*
 * Runs under Robolectric with the application context, so the face drawables resolve to resource
 * ids that the shadow can report back. One test builds a field the way the writer does, with an
 * Html image whose src indexes EmotionsParse.emotions_id. It then encodes that field and parses it
 * again to check that the same drawable comes back. The other tests feed pharse text directly:
 * codes, null, and <user> markup.
 */
package ixvavio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixvavio.Activity.R;

/**
 * 表情：发表时插入的表情（<img src="N">）经 FaceUtil、ReGBK32 存为表情代码，显示时 EmotionsParse 再换回同一张表情图片。
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionsParseTest {

	/**
	 * The application context, used to load face drawables and by EmotionsParse.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void faceCodesBecomeTheirImages() {
		SpannableString sps = new EmotionsParse(context).pharse("好[f01]啊[f72][abc]");

		// The text itself is unchanged; the codes are only covered by spans.
		assertEquals("好[f01]啊[f72][abc]", sps.toString());
		ImageSpan[] spans = sps.getSpans(0, sps.length(), ImageSpan.class);
		// Only the two known codes get spans; [abc] stays plain text.
		assertEquals(2, spans.length);
		assertEquals(1, sps.getSpanStart(spans[0]));
		// [f01] starts after the one character before it, at index 1, and its five characters end
		// at 6.
		assertEquals(6, sps.getSpanEnd(spans[0]));
		assertEquals(R.drawable.f01, shadowOf(spans[0].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.f72, shadowOf(spans[1].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void nullTextGivesNull() {
		assertNull(new EmotionsParse(context).pharse(null));
	}

	@Test
	public void composedFaceComesBackAsTheSameImage() {
		// 与 PublishComment.onClick_RandomInsertFace 相同：第2页第3个表情，全局序号19
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// The src number indexes emotions_id directly, so source 19 is the twentieth
				// drawable, f20.
				Drawable d = context.getResources().getDrawable(
						EmotionsParse.emotions_id[Integer.parseInt(source)]);
				d.setBounds(0, 0, 30, 30);
				return d;
			}
		};
		SpannableStringBuilder field = new SpannableStringBuilder("你好 & <");
		field.append(Html.fromHtml("<img src='19' />", imageGetter, null));

		// The & and < that toHtml escaped come back as typed, and the image turns into its code
		// [f20].
		String content = ReGBK32.FilterHtml(new FaceUtil().addFaceicon(Html.toHtml(field)));
		assertEquals("你好 & <[f20]", content);

		SpannableString sps = new EmotionsParse(context).pharse(content);
		ImageSpan[] spans = sps.getSpans(0, sps.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(R.drawable.f20, shadowOf(spans[0].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void userMarkupBecomesClickableName() {
		// TopicDetail 转发原文前的作者
		SpannableString sps = new EmotionsParse(context)
				.pharse("<user userid='7' type='0'>@小王:</user>转发[f02]");

		// The <user> tags are removed from the visible text.
		assertEquals("@小王:转发[f02]", sps.toString());
		ClickableSpan[] links = sps.getSpans(0, sps.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals(0, sps.getSpanStart(links[0]));
		// The clickable span covers the four characters of the "@name:" prefix, from 0 to 4.
		assertEquals(4, sps.getSpanEnd(links[0]));
		assertEquals(1, sps.getSpans(0, sps.length(), ImageSpan.class).length);
	}
}
