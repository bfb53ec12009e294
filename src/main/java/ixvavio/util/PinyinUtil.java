/*
 * Gives the lowercase, toneless pinyin of a single character through pinyin4j, using one output
 * format shared by all calls.
 */
package ixvavio.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字的拼音（小写，不带声调），用于按拼音首字母查找好友
 */
public class PinyinUtil {

	/**
	 * Configured once in the static block before any call, then only read.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 返回汉字的拼音，多音字取第一个读音；不是汉字时返回null
	 */
	public static String toPinyin(Context context, char c)
			throws BadHanyuPinyinOutputFormatCombination {
		// The library may return null or an empty array when it has no reading for the character;
		// both cases give null.
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
		if (pinyins == null || pinyins.length == 0) {
			return null;
		}
		return pinyins[0];
	}
}
