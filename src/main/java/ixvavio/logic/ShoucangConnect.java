/*
 * Sends ticket and favorite requests as HTTP posts through HttpConnect and turns the JSON replies
 * into Tickets lists kept in static fields. The three list queries post search, sort, distance,
 * coordinate and page parameters to the same menu URL, then pass the raw reply to a parser. Hall
 * results go into datas and modelHall, and nearby results go into nearByDatas and modelNearBy.
 * Passing addQueue false starts a fresh list, while true appends the next page to the list already
 * held. Each query returns true only when both the request and the parse finish without an
 * exception.
 */
package ixvavio.logic;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.PageModel;
import ixvavio.entity.Tickets;
import ixvavio.service.HttpConnect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller reads and replaces the same lists and page models.
 */
public class ShoucangConnect {
	/**
	 * Raw reply of the last addConnect call; a null reply there is reported as failure.
	 */
	public static String message;
	/**
	 * Hall rows; replaced by a new list on each addQueue false parse and appended to otherwise.
	 */
	public static List<Tickets> datas;
	public static List<Tickets> nearByDatas;

	/**
	 * modelHall is built once in the static block, while modelNearBy stays null until
	 * getListNearBy runs with addQueue false.
	 */
	public static PageModel modelHall;
	public static PageModel modelNearBy;

	static {
		modelHall = new PageModel();
	}

	/**
	 * Posts the user and shop ids to the favorites URL and returns true when a non-null reply is
	 * stored in message. Any exception from the request yields false and leaves message holding
	 * the previous reply.
	 */
	public static boolean addConnect(long userId, String shopId) {
		try {
			HttpConnect conn = new HttpConnect(HttpUrls.favoritesTicketUrl,
					"post");
			conn.addParams("userId", String.valueOf(userId));
			conn.addParams("shopId", String.valueOf(shopId));
			message = conn.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		if (message == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Posts the search filters and page to the menu URL and parses the reply into the hall list.
	 * String.valueOf turns a null argument into the text "null" rather than failing.
	 */
	public static boolean getTicketList(String searchName, String sortId,
			String distance, String coordinatex, String coordinatey,
			String page, boolean addQueue) {
		try {
			HttpConnect conn = new HttpConnect(HttpUrls.mainTicketsMenu,
					"post");
			conn.addParams("tickname",
					String.valueOf(searchName));
			conn.addParams("sortid",
					String.valueOf(sortId));
			conn.addParams("distance",
					String.valueOf(distance));
			conn.addParams("coordinatex",
					String.valueOf(coordinatex));
			conn.addParams("coordinatey",
					String.valueOf(coordinatey));
			conn.addParams("page",
					String.valueOf(page));

			System.out.println(searchName + "aaaa" + "sortid");
			String info = conn.getResponse();
			System.out.println("get ticket hall info" + info);
			// A parse failure throws JSONException, which lands in the catch below and makes the
			// method return false.
			getList(info, addQueue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Works like getTicketList but also sends psortid; results go to the same hall list.
	 */
	public static boolean getTicketResult(String searchName, String psortid,
			String sortId, String distance, String coordinatex,
			String coordinatey, String page, boolean addQueue) {
		try {
			HttpConnect conn = new HttpConnect(HttpUrls.mainTicketsMenu,
					"post");
			conn.addParams("tickname",
					String.valueOf(searchName));
			conn.addParams("psortid",
					String.valueOf(psortid));
			conn.addParams("sortid",
					String.valueOf(sortId));
			conn.addParams("distance",
					String.valueOf(distance));
			conn.addParams("coordinatex",
					String.valueOf(coordinatex));
			conn.addParams("coordinatey",
					String.valueOf(coordinatey));
			conn.addParams("page",
					String.valueOf(page));

			System.out.println(searchName + "aaaa" + "sortid");
			String info = conn.getResponse();
			System.out.println("get ticket result info" + info);
			getList(info, addQueue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Also sends psortid and cityid, and fills the nearby list and model instead of the hall ones.
	 */
	public static boolean getNearbyTicketList(String searchName, String psortid,
			String sortId, String distance, String coordinatex,
			String coordinatey, String cityid, String page, boolean addQueue) {
		try {
			HttpConnect conn = new HttpConnect(
					HttpUrls.mainTicketsMenu, "post");
			conn.addParams("tickname",String.valueOf(searchName));
			conn.addParams("sortid",String.valueOf(sortId));
			conn.addParams("psortid",String.valueOf(psortid));
			conn.addParams("distance",String.valueOf(distance));
			conn.addParams("coordinatex",String.valueOf(coordinatex));
			conn.addParams("coordinatey",String.valueOf(coordinatey));
			conn.addParams("cityid",String.valueOf(cityid));
			conn.addParams("page",String.valueOf(page));

			System.out.println(searchName + "aaaa" + "sortid");
			String info = conn.getResponse();
			
			System.out.println("get nearby hall info" + info);
			getListNearBy(info, addQueue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 响应为 JSON 数组：前面的元素为票券记录，最后一个元素为 {"count":n}
	private static void getList(String info, boolean addQueue) throws JSONException {
		// With addQueue false the old hall rows are dropped, and the model points at a fresh list
		// before parsing.
		if (!addQueue) {
			datas = new ArrayList<Tickets>();
			modelHall.setList(datas);
		}
		// Rows already loaded; a page that fails to parse leaves only these.
		int loaded = datas == null ? 0 : datas.size();
		// Every row must carry each key read below, because getString throws JSONException on a
		// missing key. Where a value is the literal text "null", that setter is skipped and the
		// Tickets default stays.
		try {
			JSONArray array = new JSONArray(info);
			if (modelHall.getList() == null) {
				datas = new ArrayList<Tickets>();
			}
			// The page value is the array length with the count element included, e.g. 11 for ten
			// rows plus count.
			modelHall.setPage(array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				// Every element but the last is a row; the last is read only for count. For a
				// 4-element array, indexes 0 to 2 become Tickets and index 3 sets the total. An
				// empty array adds nothing and reads no count.
				if (i < array.length() - 1) {
					Tickets tickets = new Tickets();
					
					if(!obj.getString("address").equals("null"))
						tickets.setAddress(obj.getString("address"));
					if(!obj.getString("corpid").equals("null"))
						tickets.setCorpid(obj.getInt("corpid"));
					if(!obj.getString("ticketid").equals("null"))
						tickets.setTicketid(obj.getInt("ticketid"));
					if(!obj.getString("usequantity").equals("null"))
						tickets.setUsequantity(obj.getInt("usequantity"));
					if(!obj.getString("psortid").equals("null"))
						tickets.setPsortid(obj.getInt("psortid"));
					if(!obj.getString("ticketname").equals("null"))
						tickets.setTicketname(obj.getString("ticketname"));
					if(!obj.getString("begindate").equals("null"))
						tickets.setBegindate(obj.getString("begindate"));
					if(!obj.getString("enddate").equals("null"))
						tickets.setEnddate(obj.getString("enddate"));
					if(!obj.getString("simage").equals("null"))
						tickets.setSimage(obj.getString("simage"));
					if(!obj.getString("coordinatex").equals("null"))
						tickets.setCoordinatex(obj.getString("coordinatex"));
					if(!obj.getString("coordinatey").equals("null"))
						tickets.setCoordinatey(obj.getString("coordinatey"));
					if(!obj.getString("corp_tel").equals("null"))
						tickets.setCorp_tel(obj.getString("corp_tel"));
					if(!obj.getString("ticketnote").equals("null"))
						tickets.setTicketnote(obj.getString("ticketnote"));
					if(!obj.getString("quantity").equals("null"))
						tickets.setQuantity(obj.getInt("quantity"));
					if(!obj.getString("tickettype").equals("null"))
						tickets.setTickettype(obj.getString("tickettype"));
					if(!obj.getString("num").equals("null"))
						tickets.setCode(obj.getString("num"));	
					// Distance is read as text, parsed as a double and truncated toward zero, so
					// "12.7" becomes 12. Non-numeric text throws NumberFormatException, which the
					// JSONException catch below does not take, so it reaches the caller's catch.
					if(!obj.getString("distance").equals("null"))
						tickets.setDistance((int)Double.valueOf(obj.getString("distance")).doubleValue());
					if(!obj.getString("favid").equals("null"))
						tickets.setFavid(obj.getInt("favid"));
					if(!obj.getString("corpadd").equals("null"))
						tickets.setCorpadd(obj.getString("corpadd"));
					if(!obj.getString("corpname").equals("null"))
						tickets.setCorpname(obj.getString("corpname"));
					if(!obj.getString("realflag").equals("null"))
						tickets.setRealflag(obj.getString("realflag"));
					
					datas.add(tickets);
				} else {
					if(!obj.getString("count").equals("null")){
					modelHall.setTotalRecords(obj.getInt("count"));
					System.out.println(obj.getInt("count") + "favorites total records");
					}
				}

			}
			// Re-pointing the model at datas covers the case where datas was replaced above.
			modelHall.setList(datas);
		} catch (JSONException e) {
			// Removes just the rows this page added, then rethrows to the caller. With 10 rows
			// loaded and a failure on the fourth new row, the 13 rows shrink back to 10.
			if (datas != null)
				datas.subList(loaded, datas.size()).clear();
			e.printStackTrace();
			System.out.println("throw exception");
			throw e;
		}
	}
	
	private static void getListNearBy(String info, boolean addQueue) throws JSONException {
		// Unlike the hall model, the nearby model is created only here, so the first call must
		// pass addQueue false or modelNearBy is still null.
		if (!addQueue) {
			modelNearBy = new PageModel();
			nearByDatas = new ArrayList<Tickets>();
			modelNearBy.setList(nearByDatas);
		}
		// Rows already loaded; a page that fails to parse leaves only these.
		int loaded = nearByDatas == null ? 0 : nearByDatas.size();
		try {
			JSONArray array = new JSONArray(info);
			if (modelNearBy.getList() == null) {
				nearByDatas = new ArrayList<Tickets>();
			}
			modelNearBy.setPage(array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				if (i < array.length() - 1) {
					Tickets tickets = new Tickets();
					
					if(!obj.getString("address").equals("null"))
						tickets.setAddress(obj.getString("address"));
					if(!obj.getString("corpid").equals("null"))
						tickets.setCorpid(obj.getInt("corpid"));
					// Nearby rows also carry uintegral and pintegral, which the hall parser does
					// not read.
					if(!obj.getString("uintegral").equals("null"))
						tickets.setUintegral(obj.getString("uintegral"));
					if(!obj.getString("pintegral").equals("null"))
						tickets.setPintegral(obj.getString("pintegral"));
					if(!obj.getString("ticketid").equals("null"))
						tickets.setTicketid(obj.getInt("ticketid"));
					if(!obj.getString("usequantity").equals("null"))
						tickets.setUsequantity(obj.getInt("usequantity"));
					if(!obj.getString("psortid").equals("null"))
						tickets.setPsortid(obj.getInt("psortid"));
					if(!obj.getString("ticketname").equals("null"))
						tickets.setTicketname(obj.getString("ticketname"));
					if(!obj.getString("begindate").equals("null"))
						tickets.setBegindate(obj.getString("begindate"));
					if(!obj.getString("enddate").equals("null"))
						tickets.setEnddate(obj.getString("enddate"));
					if(!obj.getString("simage").equals("null"))
						tickets.setSimage(obj.getString("simage"));
					if(!obj.getString("coordinatex").equals("null"))
						tickets.setCoordinatex(obj.getString("coordinatex"));
					if(!obj.getString("coordinatey").equals("null"))
						tickets.setCoordinatey(obj.getString("coordinatey"));
					if(!obj.getString("corp_tel").equals("null"))
						tickets.setCorp_tel(obj.getString("corp_tel"));
					if(!obj.getString("ticketnote").equals("null"))
						tickets.setTicketnote(obj.getString("ticketnote"));
					if(!obj.getString("quantity").equals("null"))
						tickets.setQuantity(obj.getInt("quantity"));
					if(!obj.getString("tickettype").equals("null"))
						tickets.setTickettype(obj.getString("tickettype"));
					if(!obj.getString("num").equals("null"))
						tickets.setCode(obj.getString("num"));	
					if(!obj.getString("distance").equals("null"))
						tickets.setDistance((int)Double.valueOf(obj.getString("distance")).doubleValue());
					if(!obj.getString("favid").equals("null"))
						tickets.setFavid(obj.getInt("favid"));
					if(!obj.getString("corpadd").equals("null"))
						tickets.setCorpadd(obj.getString("corpadd"));
					if(!obj.getString("corpname").equals("null"))
						tickets.setCorpname(obj.getString("corpname"));
					if(!obj.getString("realflag").equals("null"))
						tickets.setRealflag(obj.getString("realflag"));
					
					nearByDatas.add(tickets);
				} else {
					if(!obj.getString("count").equals("null")){
					modelNearBy.setTotalRecords(obj.getInt("count"));
					System.out.println(obj.getInt("count") + "favorites total records");
					}
				}

			}
			modelNearBy.setList(nearByDatas);
		} catch (JSONException e) {
			// Same rollback as the hall parser, applied to nearByDatas.
			if (nearByDatas != null)
				nearByDatas.subList(loaded, nearByDatas.size()).clear();
			e.printStackTrace();
			System.out.println("throw exception");
			throw e;
		}
	}
}
