/*
 * Turns a JSON array string from a server reply into a FriendsPageModel holding UserInfo entries.
 * analysisUserList treats the last array element as a trailer carrying the total record count and
 * can append to a caller's existing model. analysisCorpList reads every element as a user and
 * always builds a new model. Both copy each known field only when its string form is not "null",
 * and both catch parsing errors, returning whatever users were collected before the failure.
 */
package ixvavio.util;

import java.util.ArrayList;
import java.util.List;

import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisJason {

	
	/**
	 * When addqueue is true, parsed users are appended to the list already held by FriPageModel,
	 * so that list is changed in place; when false, a new model with an empty list replaces the
	 * passed one.
	 */
	public static FriendsPageModel analysisUserList(FriendsPageModel FriPageModel, String info, boolean addqueue) {

		List<UserInfo> List = new ArrayList<UserInfo>();
		
		if(!addqueue){
			FriPageModel = new FriendsPageModel();
			FriPageModel.setList(List);
		}else{
			List = FriPageModel.getList();
		}

		try {
			JSONArray jsonArray = new JSONArray(info);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);

				// Elements 0 to length-2 are users and the last element is the count trailer; for
				// example, a three-element array yields two users and a total taken from the
				// third, and a one-element array yields no users at all.
				if (i < jsonArray.length() - 1) {
					UserInfo user = new UserInfo();
					// A missing key makes getString throw, which ends the whole parse in the catch
					// block; a field whose value reads as "null" keeps the UserInfo default.
					if (!temp.getString("username").equals("null")) {
							user.setUsername(temp.getString("username"));
					}
					if (!temp.getString("topic").equals("null")) {
							user.setTopic(temp.getInt("topic"));
					}
					if (!temp.getString("realflag")
							.equals("null")) {
							user.setRealflag(temp.getString("realflag"));
					}
					if (!temp.getString("type").equals("null")) {
							user.setType(temp.getString("type"));
					}
					if (!temp.getString("follow").equals("null")) {
							user.setFollow(temp.getInt("follow"));
					}
					if (!temp.getString("userid").equals("null")) {
							user.setUserid(temp.getInt("userid"));
					}
					if (!temp.getString("nickname").equals("null")) {
							user.setNickname(temp.getString("nickname"));
					}
					if (!temp.getString("mydesc").equals("null")) {
							user.setMydesc(temp.getString("mydesc"));
					}
					if (!temp.getString("simage").equals("null")) {
							user.setSimage(temp.getString("simage"));
					}
					if (!temp.getString("province").equals("null")) {
							user.setProvince(temp.getString("province"));
					}
					if (!temp.getString("city").equals("null")) {
							user.setCity(temp.getString("city"));
					}
					if (!temp.getString("area").equals("null")) {
							user.setArea(temp.getString("area"));
					}
					if (!temp.getString("sex").equals("null")) {
							user.setSex(temp.getString("sex"));
					}
					if (!temp.getString("fans").equals("null")) {
							user.setFans(temp.getInt("fans"));
					}
					if (!temp.getString("collect").equals("null")) {
							user.setCollect(temp.getInt("collect"));
					}
					if (!temp.getString("attentiontype")
							.equals("null")) {
							user.setAttentiontype(temp
									.getInt("attentiontype"));
					}
					//贝子获取列表
					if (!temp.getString("integral").equals("null")) {
						// The "integral" field is stored as the user's score; only this method
						// reads it.
						user.setScore(temp.getInt("integral"));
					}
					
					List.add(user);
				
				} else {
					//count 在返回列表的末尾
					if (!temp.getString("count").equals("null")) {
						// Only the trailer sets the total; if its count reads "null", the model
						// keeps its prior total.
						FriPageModel.setTotalRecords(temp.getInt("count"));
						System.out.println(temp.getInt("count") + "friends total records");
					}
					

				}
				System.out.println("list" +  List.size());
				FriPageModel.setList(List);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any error the result is a new model whose total is 0 and whose list still holds
			// the users added so far, which in append mode is the caller's list with the partial
			// additions.
			FriPageModel = new FriendsPageModel();
			FriPageModel.setList(List);
			FriPageModel.setTotalRecords(0);
			System.out.println("analysis userlist encounter problem");
		}
		return FriPageModel;

	}
	
	
	/**
	 * Every element is parsed as a user, with no count trailer and no integral field, and the
	 * total record count is never set here.
	 */
	public static FriendsPageModel analysisCorpList(FriendsPageModel FriPageModel, String info) {

		List<UserInfo> List = new ArrayList<UserInfo>();
		FriendsPageModel FriPageModel1 = new FriendsPageModel();
		
		try {
			JSONArray jsonArray = new JSONArray(info);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);

					UserInfo user = new UserInfo();
					if (!temp.getString("username").equals("null")) {
							user.setUsername(temp.getString("username"));
					}
					if (!temp.getString("topic").equals("null")) {
							user.setTopic(temp.getInt("topic"));
					}
					if (!temp.getString("realflag")
							.equals("null")) {
							user.setRealflag(temp.getString("realflag"));
					}
					if (!temp.getString("type").equals("null")) {
							user.setType(temp.getString("type"));
					}
					if (!temp.getString("follow").equals("null")) {
							user.setFollow(temp.getInt("follow"));
					}
					if (!temp.getString("userid").equals("null")) {
							user.setUserid(temp.getInt("userid"));
					}
					if (!temp.getString("nickname").equals("null")) {
							user.setNickname(temp.getString("nickname"));
					}
					if (!temp.getString("mydesc").equals("null")) {
							user.setMydesc(temp.getString("mydesc"));
					}
					if (!temp.getString("simage").equals("null")) {
							user.setSimage(temp.getString("simage"));
					}
					if (!temp.getString("province").equals("null")) {
							user.setProvince(temp.getString("province"));
					}
					if (!temp.getString("city").equals("null")) {
							user.setCity(temp.getString("city"));
					}
					if (!temp.getString("area").equals("null")) {
							user.setArea(temp.getString("area"));
					}
					if (!temp.getString("sex").equals("null")) {
							user.setSex(temp.getString("sex"));
					}
					if (!temp.getString("fans").equals("null")) {
							user.setFans(temp.getInt("fans"));
					}
					if (!temp.getString("collect").equals("null")) {
							user.setCollect(temp.getInt("collect"));
					}
					if (!temp.getString("attentiontype")
							.equals("null")) {
							user.setAttentiontype(temp
									.getInt("attentiontype"));
					}
					
					
					List.add(user);

				
			
			}
			FriPageModel1.setList(List);
			return FriPageModel1;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("anlysis has problem");
			// After a failure the returned model keeps the users parsed before the element that
			// failed.
			FriPageModel1.setList(List);
		}
		return FriPageModel1;

	}
	
}
