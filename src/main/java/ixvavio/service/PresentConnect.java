package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.Presents;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one present's details into the shared static mPresents.
 */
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
			getPresentInfo(respose);
		} catch (Exception e) {
			// Failures return false without logging.
			return false;
		}
		return true;

	}

	/**
	 * Fields are set one by one. A missing key throws and ends parsing, so earlier fields take the
	 * new values while later ones keep those of the previously loaded present.
	 */
	public static void getPresentInfo(String info) {
		try {
			JSONObject json = new JSONObject(info);
			if (!json.getString("price").equals(null)) {
				mPresents.setPrice(json.getDouble("price"));
			}
			if (!json.getString("goodsid").equals(null)) {
				mPresents.setPresentid(json.getInt("goodsid"));
			}
			if (!json.getString("goodsname").equals(null)) {
				mPresents.setPresentname(json.getString("goodsname"));
			}
			if (!json.getString("integral").equals(null)) {
				mPresents.setIntegral(json.getInt("integral"));
			}
			if (!json.getString("introduction").equals(null)) {
				mPresents.setIntroduction(json.getString("introduction"));
			}
			if (!json.getString("goodsimage").equals(null)) {
				mPresents.setSimage(json.getString("goodsimage"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("mPresents == null");
		}

	}
}
