/*
 * Builds the initials one character at a time, the same way the chooser does.
 */
package ixvavio.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 选择关注/粉丝的查找框：昵称的拼音首字母（与 ChoseFocusAdapter.getPinYinHeadChar 相同），不是汉字的字符原样保留。
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinUtilTest {

	@Test
	public void nicknameGivesPinyinInitials() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StringBuilder convert = new StringBuilder();
		for (char word : "张三丰A1".toCharArray()) {
			String pinyin = PinyinUtil.toPinyin(context, word);
			// toPinyin gives null for characters that are not Chinese, so A and 1 are kept as they
			// are, after z, s and f.
			convert.append(pinyin != null ? pinyin.charAt(0) : word);
		}
		assertEquals("zsfA1", convert.toString());
	}
}
