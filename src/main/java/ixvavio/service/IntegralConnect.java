/*
 * Loads pages of goods with their integral values between begin and end. getIntegral posts the
 * begin, end and page, then passes the reply to getList. getList parses a JSON array in which
 * every element but the last becomes an IntegralInfo and the last gives the total count, storing
 * the results in the static model and datas. A call with addqueue false has to come first, because
 * it creates model.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.IntegralInfo;
import ixvavio.entity.PageModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralConnect {

	/**
	 * Null until the first call with addqueue false creates it.
	 */
	public static PageModel model;
	public static List<IntegralInfo> datas;

	public static boolean getIntegral(String begin, String end, String page,
			boolean addqueue) {
		try {
			HttpConnect m_connect = new HttpConnect(HttpUrls.integrtalListUrl,
					"post");
			m_connect.addParams("begin", begin);
			m_connect.addParams("end", end);
			m_connect.addParams("page", page);
			String respose = m_connect.getResponse();
			System.out.println("积分商城" + respose);
			getList(respose, addqueue);
			// JSON errors are caught in getList, so a malformed reply still returns true with an
			// empty list.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static void getList(String info, boolean addqueue) {
		// The first page starts a fresh model and list; with addqueue true, datas keeps growing
		// across pages.
		if (!addqueue) {
			model = new PageModel();
			datas = new ArrayList<IntegralInfo>();
			model.setListIntegral(datas);
		}
		try {
			JSONArray jsonarr = new JSONArray(info);
			System.out.println("int   a " + jsonarr.length());
			// Counts the count row too, so 8 goods plus the count row gives 8 + 1 = 9.
			model.setPage((jsonarr.length()));// 设置jsonArray.length()个item
			if (model.getListIntegral() == null) {
				datas = new ArrayList<IntegralInfo>();
			}
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				// Only the final element holds the total, so it is read for count and not parsed
				// as a good.
				if (i < jsonarr.length() - 1) {
					IntegralInfo tick = new IntegralInfo();
					if (!(obj.getString("goodsid").equals("null"))) {
						tick.setGoodsid((obj.getInt("goodsid")));// 设置item
					}
					if (!(obj.getString("integral").equals("null"))) {
						tick.setCountOfIntegral(obj.getInt("integral"));// 设置item
					}
					if (!(obj.getString("imageaddress").equals("null"))) {
						tick.setImage((obj.getString("imageaddress")));// 设置item
					}
					if (!(obj.getString("goodsname").equals("null"))) {
						tick.setName(obj.getString("goodsname"));// 设置item
					}
					// goodsid is stored a second time as text, in the number field.
					if (!(obj.getString("goodsid").equals("null"))) {
						tick.setNumber(obj.getString("goodsid"));// 设置item
					}									
												
							datas.add(tick);
				} else {
					if (!(obj.getString("count").equals("null"))) {
							model.setTotalRecords(obj.getInt("count"));
					}
				}
			}
	
				model.setListIntegral(datas);
			
		} catch (JSONException e) {
			// Any parse error replaces the list with an empty one.
			System.out.println("积分商城 解析报错");
			datas = new ArrayList<IntegralInfo>();
			model.setListIntegral(datas);
			e.printStackTrace();
		}
	}

}
