/*
 * Loads pages of users the given user follows and of the user's fans, and adds or removes a follow
 * through POST requests. getFocus and getFans send the userid and page, then pass the reply text
 * to getFocusList or getFansList. Each parser reads a JSON array in which every element but the
 * last becomes a UserInfo and the last carries the total count. The results are stored in the
 * static FocusModel or FansModel and their lists. A call with addqueue false has to come before
 * any appending call, because only that path creates the model. cancelFriends and addFriends
 * report success only when the reply text is exactly {"mark":1}.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsConnect {

	/**
	 * Created anew by each addqueue-false fans load and stays null until the first such load.
	 */
	public static FriendsPageModel FansModel;
	/**
	 * Created anew by each addqueue-false follow-list load and stays null until the first such
	 * load.
	 */
	public static FriendsPageModel FocusModel;
	/**
	 * Fans rows collected so far; later pages loaded with addqueue true are appended here.
	 */
	public static List<UserInfo> FansUserDatas;
	/**
	 * Follow-list rows collected so far; later pages loaded with addqueue true are appended here.
	 */
	public static List<UserInfo> FocusUserDatas;

	// 关注人列表
	public static boolean getFocus(String userid, String page,
			boolean addqueue) {
		// A failed request gives a null response, which getFocusList turns into an empty list, so
		// true is still returned. False comes only from exceptions that escape the parser, such as
		// an appending call made while FocusModel is still null.
		try {
			HttpConnect m_connect = new HttpConnect(
					HttpUrls.getFocusFriendsUrl, "post");
			m_connect.addParams("userid", userid);
			m_connect.addParams("page", page);
			String respose = m_connect.getResponse();
			System.out.println("get user focuslist" + respose);
			getFocusList(respose, addqueue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 粉丝列表
	public static boolean getFans(String userid, String page, boolean addqueue) {
		// Same flow as getFocus, but for fans: a null response gives an empty list and true, and
		// false comes only from exceptions that escape getFansList.
		try {
			HttpConnect m_connect = new HttpConnect(HttpUrls.getFansFriendsUrl,
					"post");
			m_connect.addParams("userid", userid);
			m_connect.addParams("page", page);
			String respose = m_connect.getResponse();
			System.out.println("get user fans list" + respose);
			getFansList(respose, addqueue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean cancelFriends(String userid,String attentionid){
		try{
			HttpConnect m_connect = new HttpConnect(
					HttpUrls.cancelFirendUrl, "post");
			m_connect.addParams("userid", userid);
			m_connect.addParams("attentionid", attentionid);
			String respose = m_connect.getResponse();
			System.out.println("get cancel friends" + respose);
			// An exact text comparison, so any extra field or whitespace in the reply gives false;
			// a null response throws here and is caught as false.
			return respose.equals("{\"mark\":1}");
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Follows the user with the given attentionid and uses the same exact {"mark":1} check as
	 * cancelFriends.
	 */
	public static boolean addFriends(String userid,String attentionid){
		try{
			HttpConnect m_connect = new HttpConnect(HttpUrls.addFirendUrl, "post");
			m_connect.addParams("userid", userid);
			m_connect.addParams("attentionid", attentionid);
			String respose = m_connect.getResponse();
			System.out.println("get cancel friends" + respose);
			return respose.equals("{\"mark\":1}");
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	// 解析JSon 关注人列表
	private static void getFocusList(String info, boolean addqueue) {
		// With addqueue false, a fresh model first takes the previous list and a new list then
		// replaces it at the end. With addqueue true, FocusUserDatas is used as it is, so new rows
		// are appended after the earlier pages.
		if (!addqueue) {
			FocusModel = new FriendsPageModel();
			FocusModel.setList(FocusUserDatas);
			FocusUserDatas = new ArrayList<UserInfo>();
		}
		try {
			// A null response means the request failed; it yields an empty list rather than an
			// exception.
			if(info!=null){
			JSONArray jsonarr = new JSONArray(info);
			System.out.println("int   a " + jsonarr.length());
			// Counts the count row too, so 20 users plus the count row gives 21.
			FocusModel.setPage((jsonarr.length()));
			if (FocusModel.getList() == null) {
				FocusUserDatas = new ArrayList<UserInfo>();
			}
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				// Only the final element holds the total; with 3 elements, indexes 0 and 1 become
				// users and index 2 gives the count.
				if (i < jsonarr.length() - 1) {
					UserInfo friends = new UserInfo();
					// Fields whose text is "null" are skipped and keep the UserInfo defaults; a
					// missing key throws JSONException and empties the list in the catch below.
					if (!(obj.getString("username").equals("null"))) {
						friends.setUsername(obj.getString("username"));// 设置item
					}
					if (!(obj.getString("topic").equals("null"))) {
						friends.setTopic(obj.getInt("topic"));// 设置item
					}
					if (!(obj.getString("realflag").equals("null"))) {
						friends.setRealflag(obj.getString("realflag"));// 设置item
					}
					if (!(obj.getString("type").equals("null"))) {
						friends.setType(obj.getString("type"));// 设置item
					}
					if (!(obj.getString("follow").equals("null"))) {
						friends.setFollow(obj.getInt("follow"));
					}
					if (!(obj.getString("userid").equals("null"))) {
						friends.setUserid(obj.getInt("userid"));
					}
					if (!(obj.getString("nickname").equals("null"))) {
						friends.setNickname(obj.getString("nickname"));// 设置item
					}
					if (!(obj.getString("mydesc").equals("null"))) {
						friends.setMydesc(obj.getString("mydesc"));// 设置item
					}
					if (!(obj.getString("simage").equals("null"))) {
						friends.setSimage(obj.getString("simage"));
					}
					if (!(obj.getString("province").equals("null"))) {
						friends.setProvince(obj.getString("province"));
					}
					if (!(obj.getString("city").equals("null"))) {
						friends.setCity(obj.getString("city"));
					}
					if (!(obj.getString("area").equals("null"))) {
						friends.setArea(obj.getString("area"));
					}
					if (!(obj.getString("sex").equals("null"))) {
						friends.setSex(obj.getString("sex"));
					}
					if (!(obj.getString("fans").equals("null"))) {
						friends.setFans(obj.getInt("fans"));
					}
					if (!(obj.getString("collect").equals("null"))) {
						friends.setCollect(obj.getInt("collect"));
					}
					if (!(obj.getString("attentiontype").equals("null"))) {
						friends.setAttentiontype(obj.getInt("attentiontype"));
					}
					FocusUserDatas.add(friends);
				} else {
					if (!(obj.getString("count").equals("null"))) {
						FocusModel.setTotalRecords(obj.getInt("count"));
						System.out.println(obj.getInt("count")
								+ "friends total records");
					}
				}
			}
			System.out.println(FocusUserDatas.size() + "ticket size");
			// The model's list is set here only after every row has parsed, so a failure midway
			// leaves the empty list set by the catch.
			FocusModel.setList(FocusUserDatas);

			}
			else{
				FocusUserDatas = new ArrayList<UserInfo>();
				FocusModel.setList(FocusUserDatas);
			}

		} catch (JSONException e) {
			// Any parse error replaces the follow list with an empty one.
			FocusUserDatas = new ArrayList<UserInfo>();
			FocusModel.setList(FocusUserDatas);
			e.printStackTrace();
			System.out.println("Focus List jason array list exception");
		}
	}

	/**
	 * Mirrors getFocusList for fans: the same reset on addqueue false, the last-element count, the
	 * "null" skipping and the empty list on null or bad input, but it writes to FansModel and
	 * FansUserDatas.
	 */
	private static void getFansList(String info, boolean addqueue) {
		if (!addqueue) {
			FansModel = new FriendsPageModel();
			FansModel.setList(FansUserDatas);
			FansUserDatas = new ArrayList<UserInfo>();
		}
		try {
			if(info!=null){
			JSONArray jsonarr = new JSONArray(info);
			System.out.println("int   a " + jsonarr.length());
			// Counts the count row too, so 20 fans plus the count row gives 21.
			FansModel.setPage((jsonarr.length()));
			if (FansModel.getList() == null) {
				FansUserDatas = new ArrayList<UserInfo>();
			}
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				// Only the final element holds the total count, so it is read for count and not
				// parsed as a user.
				if (i < jsonarr.length() - 1) {
					UserInfo friends = new UserInfo();
					if (!(obj.getString("username").equals("null"))) {
						friends.setUsername(obj.getString("username"));// 设置item
					}
					if (!(obj.getString("topic").equals("null"))) {
						friends.setTopic(obj.getInt("topic"));// 设置item
					}
					if (!(obj.getString("realflag").equals("null"))) {
						friends.setRealflag(obj.getString("realflag"));// 设置item
					}
					if (!(obj.getString("type").equals("null"))) {
						friends.setType(obj.getString("type"));// 设置item
					}
					if (!(obj.getString("follow").equals("null"))) {
						friends.setFollow(obj.getInt("follow"));
					}
					if (!(obj.getString("userid").equals("null"))) {
						friends.setUserid(obj.getInt("userid"));
					}
					if (!(obj.getString("nickname").equals("null"))) {
						friends.setNickname(obj.getString("nickname"));// 设置item
					}
					if (!(obj.getString("mydesc").equals("null"))) {
						friends.setMydesc(obj.getString("mydesc"));// 设置item
					}
					if (!(obj.getString("simage").equals("null"))) {
						friends.setSimage(obj.getString("simage"));
					}
					if (!(obj.getString("province").equals("null"))) {
						friends.setProvince(obj.getString("province"));
					}
					if (!(obj.getString("city").equals("null"))) {
						friends.setCity(obj.getString("city"));
					}
					if (!(obj.getString("area").equals("null"))) {
						friends.setArea(obj.getString("area"));
					}
					if (!(obj.getString("sex").equals("null"))) {
						friends.setSex(obj.getString("sex"));
					}
					if (!(obj.getString("fans").equals("null"))) {
						friends.setFans(obj.getInt("fans"));
					}
					if (!(obj.getString("collect").equals("null"))) {
						friends.setCollect(obj.getInt("collect"));
					}
					if (!(obj.getString("attentiontype").equals("null"))) {
						friends.setAttentiontype(obj.getInt("attentiontype"));
					}
					FansUserDatas.add(friends);
				} else {
					if (!(obj.getString("count").equals("null"))) {
						FansModel.setTotalRecords(obj.getInt("count"));
						System.out.println(obj.getInt("count")
								+ "friends total records");
					}
				}
			}
			System.out.println(FansUserDatas.size() + "ticket size");
			FansModel.setList(FansUserDatas);

			}
			else{
				FansUserDatas = new ArrayList<UserInfo>();
				FansModel.setList(FansUserDatas);
			}

		} catch (JSONException e) {
			// Any parse error replaces the fans list with an empty one.
			FansUserDatas = new ArrayList<UserInfo>();
			FansModel.setList(FansUserDatas);
			e.printStackTrace();
			System.out.println("Focus List jason array list exception");
		}
	}
}
