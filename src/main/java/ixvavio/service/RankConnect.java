/*
 * Fetches the points ranking for a city and stores it as a list of UserInfo in the static model
 * and datas. getRank posts cityid and passes the reply to getList. getList builds a new PageModel
 * on every call, so each call replaces the ranking regardless of addqueue.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.PageModel;
import ixvavio.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankConnect {
	public static PageModel model;
	public static List<UserInfo> datas;

	public static boolean getRank(String cityid, boolean addqueue) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.rankUrl, "post");
			http.addParams("cityid", cityid);
			String respose = http.getResponse();
			System.out.println("排行榜" + respose);
			getList(respose, addqueue);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private static void getList(String info, boolean addqueue) {
		// The previous model is replaced before parsing, so a failed parse still leaves model
		// non-null, holding an empty list.
		model = new PageModel();

		try {
			JSONArray jsonArray = new JSONArray(info);
			System.out.println("int   a " + jsonArray.length());
			if (model.getListRankInfo() == null) {
				datas = new ArrayList<UserInfo>();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// Every array element becomes an entry. Unlike the other list parsers in this
				// package, no trailing count element is set aside.
				if (i < jsonArray.length()) {
					UserInfo rankInfo = new UserInfo();

					// String.equals(null) is false for any string, so each field is set whenever
					// its key is present. A missing key throws and takes the catch path.
					if (!json.getString("username").equals(null)) {
						rankInfo.setUsername(json.getString("username"));
					}
					if (!json.getString("nickname").equals(null)) {
						rankInfo.setNickname(json.getString("nickname"));
					}
					if (!json.getString("userid").equals(null)) {
						rankInfo.setUserid(json.getInt("userid"));
					}
					if (!json.getString("simage").equals(null)) {
						rankInfo.setSimage(json.getString("simage"));
					}
					if (!json.getString("city").equals(null)) {
						rankInfo.setCity(json.getString("city"));
					}
					// The reply's integral value is stored as the user's score.
					if (!json.getString("integral").equals(null)) {
						rankInfo.setScore(json.getInt("integral"));
					}
					if (!json.getString("fans").equals(null)) {
						rankInfo.setFans(json.getInt("fans"));
					}
					datas.add(rankInfo);

				} 
			}
			model.setListRankInfo(datas);
			// Prints the number of ranked users just stored.
			System.out.println(model.getListRankInfo().size());
		} catch (JSONException e) {
			// On a parse error, entries already added are dropped and an empty list is stored in
			// model.
			datas = new ArrayList<UserInfo>();
			model.setListRankInfo(datas);
			System.out.println("ex---");
			e.printStackTrace();
		}

	}

}
