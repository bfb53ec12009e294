/*
 * Talks to the gift-folder and exchange endpoints and keeps parsed gift orders in the static datas
 * list and model. getPresents posts userid, page and key, parses the reply through getList, then
 * checks it for the rejected-key marker. exchangePresents posts the exchange form and maps the
 * reply to a boolean. Both reset wrongKey to 0 at the start and set it to -2 or -3 when the reply
 * reports that case. After a false return, callers can therefore tell those cases apart from other
 * failures.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.PageModel;
import ixvavio.entity.Presents;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPresentConnect {
	public static List<Presents> datas;
	public static PageModel model = new PageModel();
	/**
	 * 0 means the latest call saw no recognized error code; -2 and -3 come from the reply's mark.
	 */
	public static int wrongKey = 0;
	/**
	 * Matched as a substring, so the marker is found whatever other fields surround it.
	 */
	private static final String KEY_STANDARD = "\"mark\":-3";

	public static boolean getPresents(String userid, String page, String key,
			boolean addqueue) {
		try {
			wrongKey = 0;
			HttpConnect http = new HttpConnect(HttpUrls.myPresentsUrl, "post");
			http.addParams("userid", userid);
			http.addParams("page", page);
			http.addParams("key", key);
			String respose = http.getResponse();
			System.out.println("我的礼品夹" + respose);
			// The reply is parsed before the key check. A rejected-key reply is a JSON object, so
			// it fails the array parse and leaves the model with an empty list.
			getList(respose, addqueue);
			if (respose.contains(KEY_STANDARD)) {
				wrongKey = -3;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean exchangePresents(String userid, String integral,
			String paypassword, String goodsid, String address, String name,
			String phone, String postcode, String key) {
		try {
			wrongKey = 0;
			HttpConnect http = new HttpConnect(HttpUrls.exchangePresentsUrl,
					"post");
			http.addParams("userid", userid);
			http.addParams("integral", integral);
			http.addParams("paypassword", paypassword);
			http.addParams("goodsid", goodsid);
			http.addParams("address", address);
			http.addParams("name", name);
			http.addParams("phone", phone);
			http.addParams("postcode", postcode);
			http.addParams("key", key);
			String respose = http.getResponse();
			System.out.println("我的礼品夹" + respose);
			// Only these exact reply strings are recognized. A reply with extra fields or
			// whitespace goes to the substring key check or to the final false.
			if (respose.equals("{\"mark\":1}")) {
				return true;
			} else if (respose.equals("{\"mark\":-2}")) {
				wrongKey = -2;
				return false;
			} else if (respose.contains(KEY_STANDARD)) {
				wrongKey = -3;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Any other reply returns false with wrongKey still 0.
		return false;

	}

	private static void getList(String info, boolean addqueue) {
		if (!addqueue) {
			datas = new ArrayList<Presents>();
			model.setListPresent(datas);
		}
		try {
			JSONArray jsonArray = new JSONArray(info);
			System.out.println("int   a " + jsonArray.length());
			// Like the points list, page counts the trailing count element: two gifts plus count
			// sets page to 3.
			model.setPage(jsonArray.length());
			// When model holds no list yet, a fresh datas list is started before gifts are added.
			if (model.getListPresent() == null) {
				datas = new ArrayList<Presents>();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// 最后一项为总记录数，其余为列表项
				if (i < jsonArray.length() - 1) {
					Presents present = new Presents();
					
					// goodsid and integral are read as ints and the other fields as strings. The
					// text null leaves the matching Presents field at its default.
					if (!json.getString("goodsid").equals("null")) {
						present.setPresentid(json.getInt("goodsid"));
					}
					if (!json.getString("integral").equals("null")) {
						present.setIntegral(json.getInt("integral"));
					}
					if (!json.getString("goodsimage").equals("null")) {
						present.setSimage(json.getString("goodsimage"));
					}
					if (!json.getString("orderstatus").equals("null")) {
						present.setState(json.getString("orderstatus"));
					}
					if (!json.getString("goodsname").equals("null")) {
						present.setPresentname(json.getString("goodsname"));
					}
					if (!json.getString("orderdate").equals("null")) {
						present.setOrderdate(json.getString("orderdate"));
					}
					
					datas.add(present);
				} else if (!json.getString("count").equals("null")) {
					model.setTotalRecords(json.getInt("count"));
					System.out.println(json.getInt("count")
							+ "favorites total records");
				}
			}
			model.setListPresent(datas);
		} catch (JSONException e) {
			// A parse error discards any appended gifts and publishes an empty list.
			datas = new ArrayList<Presents>();
			model.setListPresent(datas);
			e.printStackTrace();
		}

	}
}
