/*
 * Loads a user's favorited tickets page by page and cancels a favorite, keeping the results in
 * shared static state. getFavorites posts the user, page, type and key. A reply carrying mark -3
 * sets wrongKey and empties the list. Any other reply goes to getList, which reads a JSON array
 * whose last element holds the total count and whose earlier elements each become one Tickets.
 * Results for type "0" go into model and results for any other type go into giveModel, with datas
 * as the working list both share. canelFavorites posts the cancel request, stores the parsed mark
 * in model and returns true only when that mark is 1.
 */
package ixvavio.service;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.PageModel;
import ixvavio.entity.Tickets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesConnect {
	public static PageModel model = new PageModel();
	public static PageModel giveModel = new PageModel();
	/**
	 * Reset to 0 at the start of each call and set to -3 when the reply carries the -3 mark, so
	 * callers can tell that reason apart from other false returns.
	 */
	public static int wrongKey = 0;
	/**
	 * Working list for the current parse; getList either starts it fresh or continues from the
	 * list of the requested type's model.
	 */
	public static List<Tickets> datas;
	public static boolean getFavorites(String user_id, String page,
			String type, String key,boolean addquene) {
		try {
			wrongKey = 0;
			HttpConnect m_connect = new HttpConnect(HttpUrls.favoritesTicketUrl,
					"post");
			m_connect.addParams("userid", user_id);
			m_connect.addParams("page", page);
			m_connect.addParams("type",type);
			m_connect.addParams("key",key);
			String respose = m_connect.getResponse();
			System.out.println("收藏夹"+respose);
			// Matched on the raw text before any parsing; the list of the requested type is
			// replaced with an empty one so stale tickets are not shown.
			if (respose.contains("[{\"mark\":-3}]")) {
				wrongKey = -3;
				datas = new ArrayList<Tickets>();
				if(type.equals("0")){
					model.setList(datas);
				}
				else{
					giveModel.setList(datas);
				}
				return false;

			}
			// JSON errors are caught inside getList, so a malformed reply still returns true with
			// an empty list.
			getList(respose,addquene,type);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public static boolean canelFavorites(String user_id, String ticket_id,
			String fav_id, String key) {
		try {
			wrongKey = 0;
			// Cleared first so that a reply that fails to parse leaves mark 0 and returns false,
			// instead of a 1 left over from an earlier call.
			model.setMark(0);
			HttpConnect m_connect = new HttpConnect(
					HttpUrls.cancelFavouitesUrl, "post");
			m_connect.addParams("userid", user_id);
			m_connect.addParams("ticketid", ticket_id);
			m_connect.addParams("favid", fav_id);
			m_connect.addParams("key", key);
			String respose = m_connect.getResponse();
			System.out.println("cancel ticket response" + respose);
			getCancelInfo(respose);
			if (model.getMark() == 1) {
				return true;
			} else if (respose.contains("\"mark\":-3")) {
				wrongKey = -3;
				return false;
			}else{
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * With addqueue false, the old datas is first handed to the model, then a new list is started
	 * that replaces it at the end. With addqueue true, datas continues from the model's list, so a
	 * page of 10 tickets followed by a page of 10 more yields 20.
	 */
	private static void getList(String info,boolean addqueue,String type) {
		if (!addqueue) {
			if(type.equals("0")){
				model.setList(datas);
			}
			else{
				giveModel.setList(datas);
			}
			datas = new ArrayList<Tickets>();
		}
		else if(type.equals("0")){
			datas = model.getList();
		}
		else{
			datas = giveModel.getList();
		}
		try {
			JSONArray jsonarr = new JSONArray(info);
			System.out.println("int   a " + jsonarr.length());
			// Counts the count row too, so 10 tickets plus the count row gives 11; this is set on
			// model whatever the type.
			model.setPage((jsonarr.length()));// 设置jsonArray.length()个item
			if (model.getList() == null && giveModel.getList() == null) {
				datas = new ArrayList<Tickets>();
			}
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				// Every element except the last is a ticket and the last holds the count; with 4
				// elements, indexes 0 to 2 become tickets and index 3 is read for the count.
				if (i < jsonarr.length() - 1) {
					Tickets tick = new Tickets();
					// A field whose text is "null" is skipped and keeps the Tickets default; a
					// missing key throws JSONException, which drops the whole page in the catch
					// below.
					if (!(obj.getString("address").equals("null"))) {
						tick.setAddress(obj.getString("address"));// 设置item
					}
					if (!(obj.getString("corpid").equals("null"))) {
						tick.setCorpid(obj.getInt("corpid"));// 设置item
					}
					if (!(obj.getString("ticketid").equals("null"))) {
						tick.setTicketid(obj.getInt("ticketid"));// 设置item
					}
					if (!(obj.getString("favid").equals("null"))) {
						tick.setFavid(obj.getInt("favid"));// 设置item
					}
					if (!(obj.getString("usequantity").equals("null"))) {
						tick.setUsequantity(obj.getInt("usequantity"));// 设置item
					}
					if (!(obj.getString("ticketname").equals("null"))) {
						tick.setTicketname(obj.getString("ticketname"));// 设置item
					}
					if (!(obj.getString("begindate").equals("null"))) {
						tick.setBegindate(obj.getString("begindate"));// 设置item
					}
					if (!(obj.getString("enddate").equals("null"))) {
						tick.setEnddate(obj.getString("enddate"));// 设置item
					}
					
					
					if (!(obj.getString("simage").equals("null"))) {
						tick.setSimage(obj.getString("simage"));
					}
					if (!(obj.getString("coordinatex").equals("null"))) {
						tick.setCoordinatex(obj.getString("coordinatex"));
					}
					if (!(obj.getString("coordinatey").equals("null"))) {
						tick.setCoordinatey(obj.getString("coordinatey"));
					}
					if (!(obj.getString("corp_tel").equals("null"))) {
						tick.setCorp_tel(obj.getString("corp_tel"));
					}
					if (!(obj.getString("ticketnote").equals("null"))) {
						tick.setTicketnote(obj.getString("ticketnote"));
					}
					if (!(obj.getString("quantity").equals("null"))) {
						tick.setQuantity(obj.getInt("quantity"));
					}
					if (!(obj.getString("tickettype").equals("null"))) {
						tick.setTickettype(obj.getString("tickettype"));
					}
					if (!(obj.getString("num").equals("null"))) {
						// The server's "num" field is stored as the ticket code.
						tick.setCode(obj.getString("num"));
					}
					if (!(obj.getString("realflag").equals("null"))) {
						tick.setRealflag(obj.getString("realflag"));
					}
					datas.add(tick);
				} else {
					if (!(obj.getString("count").equals("null"))) {
						if(type.equals("0")){
							model.setTotalRecords(obj.getInt("count"));
						}
						else{
							giveModel.setTotalRecords(obj.getInt("count"));
						}
						//    记录收藏的数量
						System.out.println(obj.getInt("count")
								+ "favorites total records");
					}
				}
			}
			if(type.equals("0")){
				model.setList(datas);
			}
			else{
				giveModel.setList(datas);
			}
		} catch (JSONException e) {
			// On any parse error, the list of the requested type is replaced with an empty one.
			datas = new ArrayList<Tickets>();
			if(type.equals("0")){
				model.setList(datas);
			}
			else{
				giveModel.setList(datas);
			}
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Expects a JSON object with an integer mark; on a parse error the mark stays at the 0 that
	 * canelFavorites set before the request.
	 */
	private static void getCancelInfo(String info) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(info);
			int mark = jsonObject.getInt("mark");
			model.setMark(mark);
			System.out.println("favorites cancel" + mark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
