/*
 * Fetches a user's points records page by page from the points list endpoint and keeps them in the
 * static model and datas list. getMyIntegralInfo posts userid and page, then hands the reply to
 * getList. getList either starts a fresh list or appends to the current one, depending on
 * addqueue.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.MyIntegralInfo;
import ixvavio.entity.PageModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyIntegralConn {
	public static PageModel model = new PageModel();
	public static List<MyIntegralInfo> datas;

	/**
	 * Returns false only when the request or anything outside getList throws. getList catches its
	 * own JSON errors, so a reply that fails to parse still returns true with an empty list.
	 */
	public static boolean getMyIntegralInfo(String userid, String page,
			boolean addqueue) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.integrtalListUrl, "post");
			http.addParams("userid", userid);
			http.addParams("page", page);
			String respose = http.getResponse();
			System.out.println("我的礼品夹" + respose);
			getList(respose, addqueue);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private static void getList(String info, boolean addqueue) {
		// With addqueue false, a new list is created and linked to model before parsing. With
		// true, new records are appended to the existing datas.
		if (!addqueue) {
			datas = new ArrayList<MyIntegralInfo>();
			model.setListMyIntegralInfo(datas);
		}
		try {
			JSONArray jsonArray = new JSONArray(info);
			System.out.println("int   a " + jsonArray.length());
			// page is set to the full array length, which includes the trailing count element:
			// three records plus count gives page 4.
			model.setPage(jsonArray.length());
			// Covers an append request made before any list exists.
			if (datas == null) {
				datas = new ArrayList<MyIntegralInfo>();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// 最后一项为总记录数，其余为列表项
				if (i < jsonArray.length() - 1) {
					MyIntegralInfo myInteInfo = new MyIntegralInfo();
					
					// A value that reads as the text null leaves that MyIntegralInfo field at its
					// default.
					if (!json.getString("integral").equals("null")) {
						myInteInfo.setIntegral(json.getInt("integral"));
					}
					if (!json.getString("goodsname").equals("null")) {
						myInteInfo.setName(json.getString("goodsname"));
					}
					if (!json.getString("orderdate").equals("null")) {
						myInteInfo.setTime(json.getString("orderdate"));
					}
					
					datas.add(myInteInfo);
				} else if (!json.getString("count").equals("null")) {
					model.setTotalRecords(json.getInt("count"));
					System.out.println(json.getInt("count")
							+ "favorites total records");
				}
			}
			model.setListMyIntegralInfo(datas);
		} catch (JSONException e) {
			// A parse failure also drops records appended on earlier calls, leaving an empty list
			// in both datas and model.
			datas = new ArrayList<MyIntegralInfo>();
			model.setListMyIntegralInfo(datas);
			e.printStackTrace();
		}

	}

}
