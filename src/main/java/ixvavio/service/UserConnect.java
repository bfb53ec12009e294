/*
 * Sends account requests to a server and keeps the parsed results in static fields for later
 * callers to read. It covers login, registration, profile fetch and edit, user search, third-party
 * bind, login and share, and the version check. Most methods build an HttpConnect request, read
 * the response text and pass it to getUser, getUserInfo(String) or getList, which fill user,
 * otherUser, key or SearchUserResultModel. Each method returns a boolean, and error text is left
 * in message, BlogResult or wrongKey. All state is static and each parse replaces it, so
 * concurrent calls overwrite each other's results.
 */
package ixvavio.service;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;
import ixvavio.entity.Version;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserConnect {

	/**
	 * editUserInfo matches this as a substring, so a -3 mark anywhere in the response body sets
	 * wrongKey to -3.
	 */
	private static final String KEY_STANDARD = "\"mark\":-3";
	/**
	 * getUser replaces this object on every call, so references taken earlier keep the old data;
	 * getThirdPartyBindType adds fields to whichever object is current.
	 */
	public static UserInfo user = new UserInfo();
	/**
	 * The same list object is passed to SearchUserResultModel, so adding to it in getList also
	 * changes the model's list.
	 */
	private static ArrayList<UserInfo> SearchResult;
	public static FriendsPageModel SearchUserResultModel = new FriendsPageModel();
	/**
	 * Set from the "key" field of login and getUser responses; it keeps its previous value when
	 * the server sends "null".
	 */
	public static String key;
	public static String lat;
	public static String lon;
	/**
	 * Error text for the caller; login and getMyselfInfo leave it unchanged on success, so it may
	 * still hold text from an earlier failed call.
	 */
	public static String message = "加载数据失败，请稍候再试";
	/**
	 * Mark codes compared with getUser's return value; getUser also returns FAIL when parsing
	 * throws, so FAIL covers both a server refusal and a malformed response.
	 */
	private static int SUCCESS = 1;
	private static int FAIL = -1;
	private static int HAVE_BEEN_REGISTER = -2;
	private static int RE_NICKNAME = -4;
	/**
	 * Response stream of editUserInfo, held in a field so its second try block can read what the
	 * first one opened.
	 */
	private static InputStream  is;
	/**
	 * Reset to 0 at the start of editUserInfo, then set to -3 or -2 from the response mark so the
	 * caller can tell the failures apart.
	 */
	public static int wrongKey;
	/**
	 * Failure text set only by bindThirdParty, for marks -1 and -2.
	 */
	public static String BlogResult = "";
	/**
	 * Profile of another user, rebuilt by getUserInfo(String) on every lookup.
	 */
	public static UserInfo otherUser;
	/**
	 * Reads "key" before getUser does, so a response without a key field throws here, and message
	 * gets the generic load-failure text.
	 */
	public static boolean login(String username, String password) {
		try {
			HttpConnect h = new HttpConnect(HttpUrls.loginUrl, "post");
			h.addParams("username", username);
			h.addParams("password", password);
			String respose = h.getResponse();
			System.out.println("sdsdsdddddd" + respose);
			JSONObject json = new JSONObject(respose);
			if (!json.getString("key").equals("null")) {
				key = json.getString("key");
			}

			// A non-success mark makes getUser parse the response a second time, replacing user
			// again; marks other than 1 and -1 return false without changing message.
			if (SUCCESS == getUser(respose, 0)) {
				return true;
			} else if (FAIL == getUser(respose, 0))
				message = "用户名或密码错误";
		} catch (Exception e) {
			e.printStackTrace();
			message = "加载数据失败，请稍候再试";

		}

		return false;
	}

	// 用户注册
	public static boolean register(String email, String nickName, String password, String sex, String strAccessToken, String thirdPartyName) {

		// Each else-if branch re-parses the response through getUser. Example: mark -2 gives the
		// email-taken text, -4 the nickname-taken text, and -1 or a parse failure the generic
		// text.
		try {
			HttpConnect h = new HttpConnect(HttpUrls.registerUrl, "post");
			h.addParams("username", email);
			h.addParams("password", password);
			h.addParams("nickname", nickName);
			h.addParams("sex", sex);
			h.addParams("strAccessToken", strAccessToken);
			h.addParams("thirdPartyName", thirdPartyName);

			String respose = h.getResponse();			
			System.out.println("注册返回信息" + respose);
			if (SUCCESS == getUser(respose, 0)) {			
				message = "注册成功";
				return true;
			} else if (FAIL == getUser(respose, 0)) {
				message = "加载数据失败，请稍候再试";
			} else if (HAVE_BEEN_REGISTER == getUser(respose, 0))
				message = "该邮箱已被注册";
			else if (RE_NICKNAME == getUser(respose, 0))
				message = "该昵称已被注册";

		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	// 通过Id找到用户
	public static boolean getUserInfo(String id,String attentionid) {
		// Returns true whenever a response arrives, whatever its mark, because getUserInfo(String)
		// swallows JSON errors; the result is only in otherUser. It is false only if the request
		// itself throws.
		try {
			HttpConnect h = new HttpConnect(HttpUrls.findUserUrl,
					"post");
			h.addParams("userid", id);
			h.addParams("attentionid", attentionid);
			String info = h.getResponse();
			System.out.println("sdsdsd" + info);
			getUserInfo(info);
			return true;
		} catch (Exception e) {
			message = "用户名或密码错误";
			e.printStackTrace();
		}

		return false;

	}

	public static boolean checkNewVerison(Version v) {

		// A null response or a missing field returns false; if "URL" parses but "Version" is
		// missing, v keeps the new URL.
		try {
			HttpConnect h = new HttpConnect(
					HttpUrls.checkVerionUrl,
					"get");
			String info = h.getURlResponse();
			System.out.println("检测新版本" + info);

			if (info != null) {
				JSONObject json = new JSONObject(info);

				v.setUrl(json.getString("URL"));
				v.setVersion(json.getString("Version"));
			} else
				return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public static boolean searchUserResult(String likename, String page, boolean addqueue) {

		// With addqueue true, the users on this page are appended to the current list; with false,
		// the list is replaced. Returns true even when parsing fails, because getList catches
		// JSONException.
		try {
			HttpConnect h = new HttpConnect(
					HttpUrls.searchUserUrl, "post");
			h.addParams("likename", likename);
			h.addParams("page", page);

			String info = h.getResponse();
			System.out.println("得到搜素用户" + info);
			getList(info, addqueue);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;

	}

	public static boolean editUserInfo(String userid, String nickname,
			String mydesc, String sex, String province, String city,
			String area, String headimg, String mkey) {

		// Cleared first so a code from an earlier edit is not reported for this one.
		wrongKey = 0;
		System.out.println("sex =" + sex);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("headimg", headimg));
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("mydesc", mydesc));
		nameValuePairs.add(new BasicNameValuePair("sex", sex));
		nameValuePairs.add(new BasicNameValuePair("province", province));
		nameValuePairs.add(new BasicNameValuePair("city", city));
		nameValuePairs.add(new BasicNameValuePair("area", area));

		nameValuePairs.add(new BasicNameValuePair("key", mkey));
		// Uses its own HttpClient instead of HttpConnect; the connection manager is shut down on
		// every exit path, either in the first catch or in the finally block.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(HttpUrls.editUserUrl);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
			httpclient.getConnectionManager().shutdown();
			return false;
		}

		// convert response to string
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = 0;
			// Copies the body one byte at a time until the stream returns -1.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}
		String result = baos.toString();
		System.out.println("edit user info resutlt"+result);
			// Only -3 is matched as a substring; the other marks need the exact body. Example:
			// {"mark":1} returns true, but {"mark": 1} with a space falls through to false with
			// wrongKey still 0.
			if (result.contains(KEY_STANDARD)) {
				wrongKey = -3;
				return false;
			} else if (result.equals("{\"mark\":1}")) {
				return true;
			} else if (result.equals("{\"mark\":-2}")) {
				wrongKey = -2;
				return false;
			} else
				return false;

		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
			return false;
		} finally {
			// 关闭连接，回应的流随之关闭
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Queries the same endpoint as getUserInfo, but parses through getUser, so the result replaces
	 * user and may update key. Any mark other than 1 returns false without changing message.
	 */
	public static boolean getMyselfInfo(String id,String attentionid) {

		try {
			HttpConnect h = new HttpConnect(HttpUrls.findUserUrl,"post");
			h.addParams("userid", id);
			h.addParams("attentionid", attentionid);
			String respose = h.getResponse();
			System.out.println("得到自己的用户信息" + respose);
			if (SUCCESS == getUser(respose, 0)) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Compares the raw body as an exact string. Any other body is printed and returns false with
	 * BlogResult unchanged, as does an exception.
	 */
	public static boolean bindThirdParty(String userid, String strAccessToken, String thirdPartyName) {
		try {
			HttpConnect h = new HttpConnect(HttpUrls.bindByThirdPartyUrl, "post");
			h.addParams("userid", userid);
			h.addParams("strAccessToken", strAccessToken);
			h.addParams("thirdPartyName", thirdPartyName);

			String respose = h.getResponse();
			System.out.println("bind ID respose"+respose);
			if(respose.equals("{\"mark\":1}")){
				return true;
			}else if(respose.equals("{\"mark\":-1}")){
				BlogResult = "绑定失败";
				return false;
			}else if(respose.equals("{\"mark\":-2}")){
				BlogResult = "该账号已被其它用户绑定";
				return false;
			}
			else
			System.out.println("bind reslut"+respose);
		} catch (Exception e) {
			e.printStackTrace();
			
		}

		return false;

	}

	/**
	 * On success the logged-in profile and key come from getUser, exactly as with a password
	 * login.
	 */
	public static boolean loginThirdParty(String strAccessToken, String thirdPartyName) {

		try {
			HttpConnect h = new HttpConnect(HttpUrls.loginByThirdPartyUrl, "post");
			h.addParams("strAccessToken", strAccessToken);
			h.addParams("thirdPartyName", thirdPartyName);

			String respose = h.getResponse();
			System.out.println("third login reslut"+respose);
			if (SUCCESS == getUser(respose, 0)) {

				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
    /**
     * Adds ids to the current user without replacing it, so it should run after user has been set.
     * Each field must be present: a missing key throws, returns false and keeps the ids already
     * set. Empty or "null" values are skipped.
     */
    public static boolean getThirdPartyBindType(String userid) {

		try {
			HttpConnect h = new HttpConnect(HttpUrls.getThirdPartyBindType, "post");
			h.addParams("userid", userid);

			String respose = h.getResponse();
			System.out.println("third party bind type"+respose);

			JSONObject json = new JSONObject(respose);
			if (!json.getString("sinauserid").equals("null")&&!json.getString("sinauserid").equals("")) {
				user.setSinauserid(json.getString("sinauserid"));
			}
			if (!json.getString("qquserid").equals("null")&&!json.getString("qquserid").equals("")) {
				user.setQquserid(json.getString("qquserid"));
			}
			if (!json.getString("renrenuserid").equals("null")&&!json.getString("renrenuserid").equals("")) {
				user.setRenrenuserid(json.getString("renrenuserid"));
			}
			if (!json.getString("kaixinuserid").equals("null")&&!json.getString("kaixinuserid").equals("")) {
				user.setRenrenuserid(json.getString("kaixinuserid"));
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Succeeds only on the exact body {"mark":1}; any other body or an exception returns false.
	 */
	public static boolean shareToThirdParty(String strAccessToken, String thirdPartyName, String messageBody) {

		try {
			HttpConnect h = new HttpConnect(HttpUrls.shareToBlogUrl, "post");
			h.addParams("strAccessToken", strAccessToken);
			h.addParams("thirdPartyName", thirdPartyName);
			h.addParams("messageBody", messageBody);
			System.out.println("messageBody"+messageBody);
			
			String respose = h.getResponse();
			System.out.println("share to blog"+respose);
			if (respose.equals("{\"mark\":1}")) {

				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	// 最后一项是总数，其余为用户
	private static void getList(String txt, boolean isAdd) {
		// When not appending, a new list is attached to the model before parsing, so earlier
		// results are gone even if this response fails.
		if (!isAdd) {
			SearchResult = new ArrayList<UserInfo>();
			SearchUserResultModel.setList(SearchResult);
		}
		try {

			// A null response always leaves an empty list, even when appending.
			if (txt == null) {
				SearchResult = new ArrayList<UserInfo>();
				SearchUserResultModel.setList(SearchResult);
				return;
			}

			// Page is set to the array length, count element included. Example: a three-element
			// array gives page 3, two users and a total from the third element.
			JSONArray jsonArray = new JSONArray(txt);
			System.out.println("int   a " + jsonArray.length());
			SearchUserResultModel.setPage(jsonArray.length());
			// The new list is attached to the model only at the end of the loop.
			if (SearchUserResultModel.getList() == null) {
				SearchResult = new ArrayList<UserInfo>();
			}
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject temp = jsonArray.getJSONObject(i);
				// Every element but the last is a user; the last holds only the total count.
				if (i < jsonArray.length() - 1) {
					UserInfo user = new UserInfo();
					// Every listed key must exist in each user object; a missing key throws and
					// drops to the catch, discarding all results, appended ones included.
					if (!temp.getString("username").equals("null")) {
						user.setUsername(temp.getString("username"));
					}
					if (!temp.getString("type").equals("null")) {
						user.setType(temp.getString("type"));
					}
					if (!temp.getString("topic").equals("null")) {
						user.setTopic(temp.getInt("topic"));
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
					if (!temp.getString("attentiontype").equals("null")) {
						user.setAttentiontype(temp.getInt("attentiontype"));
					}
					SearchResult.add(user);
				} else {
					if (!temp.getString("count").equals("null")) {
						SearchUserResultModel.setTotalRecords(temp.getInt("count"));
						System.out.println(temp.getInt("count")
								+ "friends total records");
					}
				}

			}
			System.out.println(SearchResult.size() + "ticket size");
			SearchUserResultModel.setList(SearchResult);

		} catch (JSONException e) {
			// Any parse error leaves an empty list, including pages appended by earlier calls.
			SearchResult = new ArrayList<UserInfo>();
			SearchUserResultModel.setList(SearchResult);
			e.printStackTrace();
			System.out.println("Focus List jason array list exception");
		}
		return;
	}

	public static int getUser(String status, int type) {
		// 有得到Username和等级
		user = new UserInfo();
		int retMark = 0;
		try {

			// Every key below must exist; one missing key or a non-integer numeric field throws,
			// and the result becomes FAIL even when mark was already read as 1.
			JSONObject json = new JSONObject(status);

			// A mark of "null" leaves retMark at 0, which matches none of the codes callers check.
			if (!json.getString("mark").equals("null")) {
				retMark = json.getInt("mark");
			}
			// Updates the shared key, so any successful-looking response, including a profile
			// fetch, can change it.
			if (!json.getString("key").equals("null")) {
				key = json.getString("key");
			}
			if (!json.getString("type").equals("null"))
				user.setType(json.getString("type"));
			if (!json.getString("username").equals("null"))
				user.setUsername(json.getString("username"));
			if (!json.getString("topic").equals("null"))
				user.setTopic(json.getInt("topic"));
			if (!json.getString("follow").equals("null"))
				user.setFollow(json.getInt("follow"));
			if (!json.getString("userid").equals("null"))
				user.setUserid(json.getInt("userid"));
			if (!json.getString("nickname").equals("null"))
				user.setNickname(json.getString("nickname"));
			if (!json.getString("mydesc").equals("null"))
				user.setMydesc(json.getString("mydesc"));
			if (!json.getString("simage").equals("null"))
				user.setSimage(json.getString("simage"));
			if (!json.getString("province").equals("null"))
				user.setProvince(json.getString("province"));
			if (!json.getString("city").equals("null"))
				user.setCity(json.getString("city"));
			if (!json.getString("area").equals("null"))
				user.setArea(json.getString("area"));
			if (!json.getString("sex").equals("null"))
				user.setSex(json.getString("sex"));
			if (!json.getString("fans").equals("null"))
				user.setFans(json.getInt("fans"));
			if (!json.getString("collect").equals("null"))
				user.setCollect(json.getInt("collect"));
			if (!json.getString("attentiontype").equals("null"))
				user.setAttentiontype(json.getInt("attentiontype"));
			if (!json.getString("ranking").equals("null")) {
				user.setRank(json.getInt("ranking"));
			}
			if (!json.getString("levelname").equals("null")) {
				user.setLevel(json.getString("levelname"));
			}
			if (!json.getString("integral").equals("null")) {
				user.setScore(json.getInt("integral"));
			}
			if (!json.getString("areaid").equals("null")) {
				user.setAreaid(json.getString("areaid"));
			}
			if (!json.getString("cityid").equals("null")) {
				user.setCityId(json.getString("cityid"));
			}
			if (!json.getString("keyword").equals("null")) {
				user.setKeyword(json.getString("keyword"));
			}
			if (!json.getString("provinceid").equals("null")) {
				user.setProvienceId(json.getString("provinceid"));
			}
			if (!json.getString("ticketnum").equals("null")) {
				user.setTicketnum(json.getInt("ticketnum"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("anlysis my userinfo has problem");
			retMark = FAIL;
		}

		return retMark;

	}

	private static void getUserInfo(String status) {
		// Rebuilt on each call, so a lookup whose mark is not 1 leaves an empty profile rather
		// than the previous user.
		otherUser = new UserInfo();
		try {
			JSONObject json = new JSONObject(status);
			// Only mark 1 fills fields; any other mark skips them without error.
			int mark = json.getInt("mark");
			if (mark == 1) {

				// Every listed key must be present; a missing one throws and goes to the catch.
				if (!json.getString("username").equals("null"))
					otherUser.setUsername(json.getString("username"));
				if (!json.getString("topic").equals("null"))
					otherUser.setTopic(json.getInt("topic"));
				if (!json.getString("follow").equals("null"))
					otherUser.setFollow(json.getInt("follow"));
				if (!json.getString("userid").equals("null"))
					otherUser.setUserid(json.getInt("userid"));
				if (!json.getString("nickname").equals("null"))
					otherUser.setNickname(json.getString("nickname"));
				if (!json.getString("mydesc").equals("null"))
					otherUser.setMydesc(json.getString("mydesc"));
				if (!json.getString("simage").equals("null"))
					otherUser.setSimage(json.getString("simage"));
				
				if (!json.getString("province").equals("null"))
					otherUser.setProvince(json.getString("province"));
					if (!json.getString("city").equals("null"))
					otherUser.setCity(json.getString("city"));
				if (!json.getString("area").equals("null"))
					otherUser.setArea(json.getString("area"));
				
				if (!json.getString("sex").equals("null")) 
					otherUser.setSex(json.getString("sex"));
			
				if (!json.getString("fans").equals("null"))
					otherUser.setFans(json.getInt("fans"));
				if (!json.getString("collect").equals("null"))
					otherUser.setCollect(json.getInt("collect"));
				if (!json.getString("attentiontype").equals("null")) {
					otherUser.setAttentiontype(json.getInt("attentiontype"));
				}

				if (!json.getString("ranking").equals("null")) {
					otherUser.setRank(json.getInt("ranking"));
				}
				if (!json.getString("levelname").equals("null")) {
					otherUser.setLevel(json.getString("levelname"));
				}
				if (!json.getString("integral").equals("null")) {
					otherUser.setScore(json.getInt("integral"));
				}
				if (!json.getString("areaid").equals("null")) {
					otherUser.setAreaid(json.getString("areaid"));
				}
				if (!json.getString("cityid").equals("null")) {
					otherUser.setCityId(json.getString("cityid"));
				}
				if (!json.getString("provinceid").equals("null")) {
					otherUser.setProvienceId(json.getString("provinceid"));
				}
				

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Resetting discards fields already set before the error, so callers never see a
			// partly filled profile.
			otherUser = new UserInfo();
			System.out.println("ahhhhhhhhhhss");
		}

		return;

	}

}
