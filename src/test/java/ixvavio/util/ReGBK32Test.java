/*
 * Round-trips text with two spaces in a row, &, angle brackets, quotes and a newline through
 * Html.toHtml and FilterHtml, which must give back exactly what was typed.
 */
package ixvavio.util;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 发送前 Html.toHtml 的结果还原为用户输入的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class ReGBK32Test {

	@Test
	public void toHtmlComesBackAsTypedText() {
		String typed = "你好  a&b <c> \"d\"\n第二行";
		assertEquals(typed, ReGBK32.FilterHtml(Html.toHtml(new SpannableString(typed))));
	}
}
