package ixvavio.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把 Html.toHtml 中的表情图片 <img src="N">（N 是表情的全局序号）换成表情代码"[fNN]"，
 * 即表情图片 fNN（NN = N + 1），与 EmotionsParse 所用的 default_emotions 一致。
 */
public class FaceUtil {

	private static final Pattern IMG = Pattern.compile("<img src=[\"']?(\\d+)[\"']?\\s*/?>");

	public String addFaceicon(String html) {
		Matcher m = IMG.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int n = Integer.parseInt(m.group(1)) + 1;
			m.appendReplacement(sb, (n < 10 ? "[f0" : "[f") + n + "]");
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
