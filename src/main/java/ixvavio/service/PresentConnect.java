/*
 * Loads the detail of one gift by shop id and keeps it in the static mPresents. getPresentDetail
 * posts shopid and delegates parsing to getPresentInfo. It returns false when either the request
 * throws or parsing fails.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.Presents;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentConnect {
	public static Presents mPresents = new Presents();
	private List<Presents> mList = new ArrayList<Presents>();

	public static boolean getPresentDetail(String shopid) {
		try {
			HttpConnect http = new HttpConnect(HttpUrls.getPresentDetailUrl,
					"post");
			http.addParams("shopid", shopid);
			String respose = http.getResponse();
			System.out.println("present detail" + respose);
			// A parse failure is passed on as false, so callers get the same result for a network
			// error and a malformed reply.
			if (!getPresentInfo(respose)) {
				return false;
			}
		} catch (Exception e) {
			// Request failures return false without printing a stack trace.
			return false;
		}
		return true;

	}

	/**
	 * Fields are read into a new present, which replaces mPresents only when every key was read. A
	 * missing key throws and ends parsing, returns false and keeps the previously loaded present.
	 */
	public static boolean getPresentInfo(String info) {
		try {
			JSONObject json = new JSONObject(info);
			Presents present = new Presents();
			// String.equals(null) is false for any string, so each setter runs whenever its key is
			// present. Only a missing key stops the read.
			if (!json.getString("price").equals(null)) {
				// price is the only field read as a double; goodsid and integral are read as ints.
				present.setPrice(json.getDouble("price"));
			}
			if (!json.getString("goodsid").equals(null)) {
				present.setPresentid(json.getInt("goodsid"));
			}
			if (!json.getString("goodsname").equals(null)) {
				present.setPresentname(json.getString("goodsname"));
			}
			if (!json.getString("integral").equals(null)) {
				present.setIntegral(json.getInt("integral"));
			}
			if (!json.getString("introduction").equals(null)) {
				present.setIntroduction(json.getString("introduction"));
			}
			if (!json.getString("goodsimage").equals(null)) {
				present.setSimage(json.getString("goodsimage"));
			}
			mPresents = present;
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("mPresents == null");
			return false;
		}
		return true;

	}
}
