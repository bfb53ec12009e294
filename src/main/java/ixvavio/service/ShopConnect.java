/*
 * Wraps the shop and social endpoints: shop profile, the corp list, the city user list, shop
 * detail, shop images, and adding or cancelling attention on a shop. Each public method posts its
 * form through HttpConnect and leaves the result in a static field (shopInfo, corpdetail, Images,
 * FamousCrop or CityFriends) for later reads. getShopInfo, getShopDetail and getShopImage share
 * mark: their private parser sets it and the calling method then tests it, so each call overwrites
 * the last result. The two attention calls share AttentionedId and wrongKey the same way, and on
 * success change the attention type held in shopInfo.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.Corps;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.Image;
import ixvavio.entity.UserInfo;
import ixvavio.util.AnalysisJason;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopConnect {
	/**
	 * Each is passed to AnalysisJason and then replaced by the model it returns.
	 */
	public static FriendsPageModel FamousCrop;
	public static FriendsPageModel CityFriends;
	/**
	 * Holds the outcome of the latest getShopInfo, getShopDetail or getShopImage call. For object
	 * replies 1 means success; for image replies it is the image count. A reply that fails to
	 * parse sets it to -1.
	 */
	public static int mark;
	public static List<Image> Images;

	/**
	 * Initialized so it can be read before any request. getUserInfo replaces it with a blank
	 * UserInfo after a parse failure.
	 */
	public static UserInfo shopInfo = new UserInfo();
	public static Corps corpdetail = new Corps();
	/**
	 * Holds the mark from the latest attention reply. Both attention methods treat a value above 0
	 * as success.
	 */
	public static int AttentionedId;
	/**
	 * Reset to 0 at the start of each attention call, and set to -3 when the reply carries the key
	 * marker.
	 */
	public static int wrongKey = 0;
	private static final String KEY_STANDARD = "\"mark\":-3";

	/**
	 * Returns true only when the reply parses and its mark is 1. Any other mark, a parse failure
	 * (mark -1) or a thrown request gives false.
	 */
	public static boolean getShopInfo(String userid, String attentionid) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.getCorpInfoUrl, "post");
			http.addParams("userid", userid);
			http.addParams("attentionid", attentionid);

			String respose = http.getResponse();
			System.out.println("get user shop" + respose);
			getUserInfo(respose);
			// mark comes from the reply parsed just above.
			if (mark == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public static boolean getFamousCorpList(String sortid, String userid) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.getFamousCropUrl,
					"post");
			http.addParams("sortid", sortid);
			http.addParams("userid", userid);
			String respose = http.getResponse();
			System.out.println("名商汇" + respose);
			// The current FamousCrop is passed in, and the returned model replaces it.
			FamousCrop = AnalysisJason.analysisCorpList(FamousCrop, respose);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean getCitySocialList(String city, String userid,
			String page, boolean addqueue) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.getCitySocialUrl,
					"post");
			http.addParams("city", city);
			http.addParams("userid", userid);
			http.addParams("page", page);
			String respose = http.getResponse();
			System.out.println("同城交友" + respose);
			// The current CityFriends and addqueue are passed through, and the returned model
			// replaces CityFriends.
			CityFriends = AnalysisJason.analysisUserList(CityFriends, respose,
					addqueue);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("同城交友 报错");
			return false;
		}
		return true;
	}

	public static boolean getShopDetail(String corpid) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.getShopDetailInfo,
					"post");

			http.addParams("corpid", corpid);
			// coordinatex and coordinatey are always sent as empty strings.
			http.addParams("coordinatex", "");
			http.addParams("coordinatey", "");
			String respose = http.getResponse();
			System.out.println("get user shop detail" + respose + corpid);
			getShopDetailInfo(respose);
			// mark is 1 only when getShopDetailInfo parsed a reply that reported 1.
			if (mark == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public static boolean getShopImage(String ticketid) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.getShopImage, "post");

			http.addParams("ticketid", ticketid);

			String respose = http.getResponse();
			System.out.println("get user shop image" + respose);
			getShopImageArray(respose);
			// An empty image array gives mark 0 and still counts as success. Only a parse failure,
			// which sets mark to -1, returns false.
			if (mark >= 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public static boolean addAttentioned(String userid, String attentionid,String key) {
		try {
			wrongKey = 0;
			HttpConnect http = new HttpConnect(HttpUrls.addAttentioned, "post");
			http.addParams("userid", userid);
			http.addParams("attentionid", attentionid);
			http.addParams("key", key);

			String respose = http.getResponse();
			System.out.println("add shop attentioned " + respose);
			// The reply is parsed before the key check, so AttentionedId changes even when the key
			// is rejected. For example, a reply whose mark is -3 sets AttentionedId to -3 and then
			// takes the key branch.
			analyseAttentioned(respose);
			if(respose.contains(KEY_STANDARD)){
				wrongKey = -3 ;
				return false;
			}else if (AttentionedId > 0) {
				// Only the cached profile is updated, to attention type 1; cancelAttentioned sets
				// it back to 0.
				shopInfo.setAttentiontype(1);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// A thrown request falls through to the false below, with wrongKey left at 0.
			e.printStackTrace();
		}

		return false;
	}

	public static boolean cancelAttentioned(String userid, String attentionid,String key) {
		try {
			wrongKey = 0;
			HttpConnect http = new HttpConnect(HttpUrls.cancelAttentioned,
					"post");
			http.addParams("userid", userid);
			http.addParams("attentionid", attentionid);
			http.addParams("key", key);

			String respose = http.getResponse();
			System.out.println("cancel shop attentioned " + respose);
			analyseAttentioned(respose);

			// Checked before AttentionedId, so a rejected key returns false and sets wrongKey.
			if(respose.contains(KEY_STANDARD)){
				
				wrongKey = -3 ;
				return false;

			} else if (AttentionedId > 0) {
				// On a positive mark the cached profile returns to attention type 0.
				shopInfo.setAttentiontype(0);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Stores the reply's mark as AttentionedId. A reply that fails to parse sets it to 0.
	 */
	public static void analyseAttentioned(String info) {
		try {
			JSONObject json = new JSONObject(info);
			// A reply without an int mark throws and takes the catch path.
			AttentionedId = json.getInt("mark");

		} catch (JSONException e) {
			e.printStackTrace();
			AttentionedId = 0;
		}
	}

	/**
	 * Fields are read only when mark is 1. Values that read as the text "null" are skipped, and
	 * corpdetail keeps whatever it held from earlier calls; a missing key ends parsing with mark
	 * -1.
	 */
	private static void getShopDetailInfo(String info) {
		try {
			JSONObject json = new JSONObject(info);
			// mark is stored before any field is read, so a missing key later overwrites it with
			// -1 through the catch.
			mark = json.getInt("mark");

			if (mark == 1) {
				if (!json.getString("address").equals("null")) {
					corpdetail.setAddress(json.getString("address"));
				}

				if (!json.getString("userid").equals("null")) {
					corpdetail.setUserid(json.getInt("userid"));
				}
				if (!json.getString("nickname").equals("null")) {
					corpdetail.setNickname(json.getString("nickname"));
				}
				if (!json.getString("mydesc").equals("null")) {
					corpdetail.setMydesc(json.getString("mydesc"));
				}
				if (!json.getString("simage").equals("null")) {
					corpdetail.setSimage(json.getString("simage"));
				}
				if (!json.getString("coordinatex").equals("null")) {
					corpdetail.setCoordinatex(json.getString("coordinatex"));
				}
				if (!json.getString("coordinatey").equals("null")) {
					corpdetail.setCoordinatey(json.getString("coordinatey"));
				}
				if (!json.getString("corp_tel").equals("null")) {
					corpdetail.setCorp_tel(json.getString("corp_tel"));
				}
				if (!json.getString("distance").equals("null")) {
					corpdetail.setDistance(json.getString("distance"));
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			mark = -1;
			System.out.println("corpInfodetail has problem");

		}
	}

	private static void getShopImageArray(String info) {
		try {
			JSONArray array = new JSONArray(info);
			// mark becomes the image count, so a value of 1 or more means at least one image. An
			// empty array leaves Images empty.
			mark = array.length();
			// Images is replaced on every call, so images from an earlier shop never carry over.
			Images = new ArrayList<Image>();
			if (mark >= 1) {

				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);

					Image image = new Image();
					// Each image needs all three keys. A missing one throws, resets Images to an
					// empty list and drops images already parsed.
					if (!json.getString("simgaddress").equals("null")) {
						image.setSimgaddress(json.getString("simgaddress"));
					}

					if (!json.getString("imgid").equals("null")) {
						image.setImageid(json.getInt("imgid"));
					}

					if (!json.getString("mimgaddress").equals("null")) {
						image.setMimgaddress(json.getString("mimgaddress"));
					}

					Images.add(image);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Images = new ArrayList<Image>();
			mark = -1;
			System.out.println("corpInfoImage has problem");

		}
	}

	private static void getUserInfo(String info) {
		try {
			JSONObject json = new JSONObject(info);
			mark = json.getInt("mark");

			// Fields are copied onto the existing shopInfo, so a value that reads as the text null
			// keeps what an earlier call stored there.
			if (mark == 1) {
				if (!json.getString("username").equals("null")) {
					shopInfo.setUsername(json.getString("username"));
				}
				if (!json.getString("topic").equals("null")) {
					// topic, follow, userid, fans, collect, attentiontype and ticketnum are read
					// as ints; the other fields are read as strings.
					shopInfo.setTopic(json.getInt("topic"));
				}
				if (!json.getString("follow").equals("null")) {
					// 标识出关注用户的数量
					shopInfo.setFollow(json.getInt("follow"));
				}
				if (!json.getString("userid").equals("null")) {
					shopInfo.setUserid(json.getInt("userid"));
				}
				if (!json.getString("nickname").equals("null")) {
					shopInfo.setNickname(json.getString("nickname"));
				}
				if (!json.getString("mydesc").equals("null")) {
					shopInfo.setMydesc(json.getString("mydesc")
							);
				}

				if (!json.getString("simage").equals("null")) {
					shopInfo.setSimage(json.getString("simage"));
				}

				if (!json.getString("province").equals("null")) {
					shopInfo.setProvince(json.getString("province"));
				}
				if (!json.getString("city").equals("null")) {
					shopInfo.setCity(json.getString("city"));
				}
				if (!json.getString("area").equals("null")) {
					shopInfo.setArea(json.getString("area"));
				}
				if (!json.getString("sex").equals("null")) {
					shopInfo.setSex(json.getString("sex"));
				}

				if (!json.getString("fans").equals("null")) {
					shopInfo.setFans(json.getInt("fans"));
				}

				if (!json.getString("collect").equals("null")) {
					shopInfo.setCollect(json.getInt("collect"));
				}

				if (!json.getString("attentiontype").equals("null")) {
					// This value is what the attention methods later overwrite with 1 or 0 after a
					// successful change.
					shopInfo.setAttentiontype(json.getInt("attentiontype"));
				}
				if (!json.getString("ticketnum").equals("null")) {
					shopInfo.setTicketnum(json.getInt("ticketnum"));
				}

				if (!json.getString("realflag").equals("null")) {
					shopInfo.setRealflag(json.getString("realflag"));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure clears the whole profile. getShopDetailInfo, by contrast, leaves
			// corpdetail as it was on failure.
			shopInfo = new UserInfo();
			mark = -1;
			System.out.println("shopInfo has problem");

		}
	}

}
