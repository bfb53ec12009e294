/*
 * Turns raw message text into styled text in two passes. The first pass replaces each user tag
 * with its visible @name text carrying a click handler; the second overlays each bracketed code in
 * that result with its emotion image. The code-to-image map is built once per instance by pairing
 * the default_emotions string array with emotions_id by index. Clicking a name asks HttpRequest to
 * open that user's or merchant's profile, using the signed-in id from UserConnect.
 */
package ixvavio.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixvavio.Activity.R;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;

/**
 * 解析文字中的表情代码和@用户标记。表情代码（如"[f01]"）换成表情图片，
 * <user userid='..' type='..'>@昵称:</user> 换成可点击的"@昵称:"，点击后打开该用户（type为"0"）或商家的资料。
 */
public class EmotionsParse {

	/**
	 * 表情图片，第i个对应表情代码 default_emotions[i]
	 */
	public static int[] emotions_id = {
			R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04, R.drawable.f05, R.drawable.f06, R.drawable.f07, R.drawable.f08,
			R.drawable.f09, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16,
			R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20, R.drawable.f21, R.drawable.f22, R.drawable.f23, R.drawable.f24,
			R.drawable.f25, R.drawable.f26, R.drawable.f27, R.drawable.f28, R.drawable.f29, R.drawable.f30, R.drawable.f31, R.drawable.f32,
			R.drawable.f33, R.drawable.f34, R.drawable.f35, R.drawable.f36, R.drawable.f37, R.drawable.f38, R.drawable.f39, R.drawable.f40,
			R.drawable.f41, R.drawable.f42, R.drawable.f43, R.drawable.f44, R.drawable.f45, R.drawable.f46, R.drawable.f47, R.drawable.f48,
			R.drawable.f49, R.drawable.f50, R.drawable.f51, R.drawable.f52, R.drawable.f53, R.drawable.f54, R.drawable.f55, R.drawable.f56,
			R.drawable.f57, R.drawable.f58, R.drawable.f59, R.drawable.f60, R.drawable.f61, R.drawable.f62, R.drawable.f63, R.drawable.f64,
			R.drawable.f65, R.drawable.f66, R.drawable.f67, R.drawable.f68, R.drawable.f69, R.drawable.f70, R.drawable.f71, R.drawable.f72
	};

	/**
	 * Group 1 is the userid, group 2 the type and group 3 the visible text. The lazy .*? ends each
	 * match at the first closing tag, so two tags on one line stay separate.
	 */
	private static final Pattern USER = Pattern
			.compile("<user userid='([^']*)' type='([^']*)'>(.*?)</user>");

	/**
	 * Matches one bracketed run with no nested brackets, such as "[f01]", and the whole match is
	 * then looked up in faces.
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

	private Context context;

	/**
	 * 表情代码 -> 表情图片
	 */
	private Map<String, Integer> faces = new HashMap<String, Integer>();

	public EmotionsParse(Context context) {
		this.context = context;
		String[] emotions = context.getResources().getStringArray(
				R.array.default_emotions);
		// Pairs the i-th string with the i-th drawable, so the string array must be no longer than
		// the 72 entries of emotions_id, or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < emotions.length; i++) {
			faces.put(emotions[i], emotions_id[i]);
		}
	}

	public SpannableString pharse(String text) {
		if (text == null) {
			return null;
		}
		// @用户标记只留下"@昵称:"，并可点击
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		Matcher m = USER.matcher(text);
		int last = 0;
		// Copies the text between tags unchanged and replaces each tag with group 3 only, so tag
		// markup never reaches the screen. Example: "hi <user userid='7' type='0'>@nick:</user>"
		// becomes "hi @nick:", with the span covering "@nick:".
		while (m.find()) {
			ssb.append(text, last, m.start());
			int start = ssb.length();
			ssb.append(m.group(3));
			ssb.setSpan(new UserSpan(m.group(1), m.group(2)), start,
					ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			last = m.end();
		}
		// Appends the text after the last tag, or the whole text when it has no tag.
		ssb.append(text, last, text.length());
		SpannableString sps = new SpannableString(ssb);

		// 表情代码换成图片，大小与发表时插入的表情相同
		m = FACE.matcher(sps);
		while (m.find()) {
			// Bracketed text that is not in the map is left as plain text.
			Integer id = faces.get(m.group());
			if (id != null) {
				Drawable d = context.getResources().getDrawable(id);
				// The bounds are fixed at 30x30 pixels; without non-empty bounds the ImageSpan
				// would take up no space.
				d.setBounds(0, 0, 30, 30);
				sps.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(),
						m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sps;
	}

	/**
	 * 点击@昵称：type为"0"打开用户资料，否则打开商家资料（与广播作者的点击相同）
	 */
	class UserSpan extends ClickableSpan {
		private String userid;
		private String type;

		UserSpan(String userid, String type) {
			this.userid = userid;
			this.type = type;
		}

		@Override
		public void onClick(View widget) {
			// The signed-in user's id as a string, compared with the tag's id to tell whether the
			// clicked name is the viewer's own profile.
			String myid = UserConnect.user.getUserid() + "";
			if ("0".equals(type)) {
				HttpRequest.getUserInfo(context, myid, userid, myid.equals(userid), false);
			} else {
				HttpRequest.getCorpInfo(context, myid, userid, false, false);
			}
		}
	}
}
