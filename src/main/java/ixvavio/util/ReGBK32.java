/*
 * Works in a fixed order: line breaks from br and p tags, then removal of all other tags, then
 * numeric references, then five named entities, and finally a trim.
 */
package ixvavio.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把 Html.toHtml 生成的文字还原为纯文本：去掉标签，&#N; 还原为汉字等字符。
 */
public class ReGBK32 {

	private static final Pattern ENTITY = Pattern.compile("&#(\\d+);");

	public static String FilterHtml(String html) {
		// toHtml 自己加的换行不是内容，<br> 和段落结束才是换行
		String text = html.replace("\n", "").replaceAll("(?i)<br\\s*/?>|</p>", "\n");
		// Must run after the br and p replacement, or those breaks would be stripped with the
		// other tags.
		text = text.replaceAll("<[^>]*>", "");
		Matcher m = ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// toChars also covers code points above U+FFFF, and quoteReplacement stops '$' or '\'
			// in the text from being read as group references.
			m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character
					.toChars(Integer.parseInt(m.group(1))))));
		}
		m.appendTail(sb);
		// &amp; goes last, so "&amp;lt;" ends as "&lt;" and not "<".
		text = sb.toString().replace("&nbsp;", " ").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
		return text.trim();
	}
}
