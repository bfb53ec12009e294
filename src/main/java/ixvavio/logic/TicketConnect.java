/*
 * Fetches ticket data from a remote service through HttpConnect requests marked "post" and parses
 * the JSON replies into static fields that callers read afterwards. Each public request method
 * adds its parameters, prints the raw reply, hands it to a parse helper and returns a boolean
 * instead of throwing. The detail requests fill ticket and the private mark, and mark decides
 * their result. The list requests fill corpList, TicketcorpList, ticketSort or ticketLog. The
 * keyed detail and collect requests also set wrongKey from the reply's mark. All state is static
 * and shared, so a later call overwrites what an earlier one left, and a caller should read a
 * field right after the method that fills it returns.
 */
package ixvavio.logic;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.TicketLog;
import ixvavio.entity.TicketSort;
import ixvavio.entity.Tickets;
import ixvavio.service.HttpConnect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketConnect {
	/**
	 * Comments from the last getTicketCommentList call; it is replaced by an empty list when
	 * parsing fails.
	 */
	public static List<TicketLog> ticketLog = new ArrayList<TicketLog>();
	/**
	 * Categories from the last getTicketSort call, each carrying its own count and a running
	 * total.
	 */
	public static List<TicketSort> ticketSort = new ArrayList<TicketSort>();
	/**
	 * Null until getTicketListInfo first runs; after that it holds the last reply's rows, or is
	 * empty if that parse failed.
	 */
	public static List<Tickets> corpList;
	/**
	 * Tickets of a corp, filled by getCorpTicketListInfo; it grows across calls when addqueue is
	 * true.
	 */
	public static List<Tickets> TicketcorpList = new ArrayList<Tickets>();
	/**
	 * Mark from the last detail reply: 1 means the ticket fields were read, and 0 is also set when
	 * that reply could not be parsed.
	 */
	private static int mark;
	/**
	 * Ticket from the last detail reply; it is a fresh empty Tickets whenever mark is not 1.
	 */
	public static Tickets ticket;
	/**
	 * Failure code from the last keyed detail or collect call; 0 means no recognised code.
	 */
	public static int wrongKey;
	
	/**
	 * Fetches one ticket with a key and leaves it in ticket. Returns true only when mark is 1. A
	 * reply carrying mark -3 sets wrongKey to -3, so a caller can tell that case apart from other
	 * failures. Any exception gives false.
	 */
	public static boolean getTicketDetailwithCode(String ticketid,
			String favoritesid, String userid,String key) {
		boolean success;
		try {
			wrongKey = 0;
			HttpConnect connect = new HttpConnect(HttpUrls.getTicketDetailwithcode,
					"post");
			connect.addParams("ticketid", ticketid);
			connect.addParams("favoritesid", favoritesid);
			connect.addParams("userid", userid);
			connect.addParams("key", key);
			String respose = connect.getResponse();
			System.out.println("ticket detail with code" + respose);
			getTicketInfo(respose);
			// "\"mark\":"+-3 builds the text "mark":-3 in quotes, so this is a plain substring
			// test that needs the reply to have no space after the colon.
			if(respose.contains("\"mark\":"+-3)){
				wrongKey = -3;
				success = false;
			}
			else{
				// mark was just set by getTicketInfo, which sets it to 0 when the reply fails to
				// parse, so a malformed reply gives false here.
				success = mark == 1;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
		
		
	}

	/**
	 * Same lookup without user or key. wrongKey is not reset here, so it keeps whatever an earlier
	 * keyed call left.
	 */
	public static boolean getTicketDetail(String ticketid) {
		boolean success;
		try {
			HttpConnect connect = new HttpConnect(HttpUrls.getTicketDetail,
					"post");
			connect.addParams("ticketid", ticketid);
			String respose = connect.getResponse();
			System.out.println("ticket detail " + respose);
			getTicketInfo(respose);
			success = mark == 1;
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Fills corpList from the reply. It returns false when getTicketListInfo rethrows, which
	 * leaves corpList empty.
	 */
	public static boolean getTicketDetailList(String ticketid) {
		boolean success;
		try {
			HttpConnect connect = new HttpConnect(HttpUrls.getTicketDetailList,
					"post");
			connect.addParams("ticketid", ticketid);
			String respose = connect.getResponse();
			System.out.println("ticket detail list" + respose);
			getTicketListInfo(respose);
			success = true;
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * addqueue is passed straight to getCorpTicketListInfo, so true adds this reply's rows to the
	 * tickets already loaded.
	 */
	public static boolean getCorpTicketList(String corpid, boolean addqueue) {
		boolean success;
		try {
			HttpConnect connect = new HttpConnect(HttpUrls.getCorpTicketList,
					"post");
			connect.addParams("corpid", corpid);
			String respose = connect.getResponse();
			System.out.println("corp ticket list detail " + respose);
			getCorpTicketListInfo(respose, addqueue);
			// True whenever the reply parsed. Network errors, a reply that is not a full
			// ticket array and a NumberFormatException from the distance field give false.
			success =  true;
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Collects a ticket and, on success, stores the returned code in value. wrongKey is reset to 0
	 * first and then set from the reply's mark. A mark without a matching branch leaves it 0 and
	 * returns false.
	 */
	public static boolean collectTickets(String userid, String ticketid,
			String corpid,String key, Tickets value) {
		boolean success = false;
		try {
			wrongKey = 0;
			HttpConnect connect = new HttpConnect(HttpUrls.newTicketCollectUrl,
					"post");
			connect.addParams("userid", userid);
			connect.addParams("ticketid", ticketid);
			connect.addParams("corpid", corpid);
			connect.addParams("key", key);
			String respose = connect.getResponse();
			System.out.println("ticket collect  " + respose);
			// mark = 1 成功
			if(respose.contains("\"mark\":"+1)){
				System.out.println("vaule"+value);
				JSONObject json = new JSONObject(respose);
				value.setCode(json.getString("code"));
				success = true;
			}
			else if(respose.contains("\"mark\":"+-4)){
				wrongKey = -5;
			}
			else if(respose.contains("\"mark\":"+-2)){
				wrongKey = -2;
			}
			else if(respose.contains("\"mark\":"+-3)){
				wrongKey = -3;
			}
	
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Sends lat as coordinatex and lon as coordinatey, with an empty tickname.
	 */
	public static boolean TicketsSort(String sortid, String distance,
			String lat, String lon) {
		boolean success;
		try {
			HttpConnect connect = new HttpConnect(HttpUrls.ticketSortUrl, "post");
			connect.addParams("tickname", "");
			connect.addParams("sortid", sortid);
			connect.addParams("distance", distance);
			connect.addParams("coordinatex", lat);
			connect.addParams("coordinatey", lon);
			String respose = connect.getResponse();
			System.out.println("ticket sort" + respose);
			// Only a reply containing the text count is parsed. getTicketSort swallows its own
			// errors, so true can come back with ticketSort left empty.
			if (respose.contains("count")) {
				getTicketSort(respose);
				success = true;
			} else {
				success = false;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * getTicketCommentList never throws, so the result is false only when building, sending or
	 * reading the request throws.
	 */
	public static boolean TicketsComments(String ticketid) {
		boolean success;
		try {
			HttpConnect connect = new HttpConnect(HttpUrls.ticketCommentList,
					"post");
			connect.addParams("ticketid", ticketid);
			String respose = connect.getResponse();
			System.out.println("ticket comment list " + respose);
			getTicketCommentList(respose);
			success =  true;
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * addqueue true appends to the existing TicketcorpList, false starts a new list. Every key
	 * below must be present, because getString throws on a missing key; the rows of this reply are
	 * then dropped and the error passed on. The text "null" counts as absent.
	 */
	public static void getCorpTicketListInfo(String response, boolean addqueue) throws JSONException {
		JSONObject temp;
		if (!addqueue) {
			TicketcorpList = new ArrayList<Tickets>();
		}
		// Counts the rows already held, so that a failed parse can cut back to this point. For
		// example, with 20 rows loaded, a reply that adds 7 and then fails on its eighth row
		// clears indexes 20 to 26 and leaves the 20.
		int loaded = TicketcorpList == null ? 0 : TicketcorpList.size();
		try {
			JSONArray jsonArray = new JSONArray(response);
			if (TicketcorpList == null) {
				TicketcorpList = new ArrayList<Tickets>();
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				temp = jsonArray.getJSONObject(i);
				Tickets ticket = new Tickets();
				if (!(temp.getString("address").equals("null"))) {
					ticket.setAddress(temp.getString("address"));
				}
				if (!(temp.getString("corpid").equals("null"))) {
					ticket.setCorpid(temp.getInt("corpid"));
				}
				if (!(temp.getString("ticketid").equals("null"))) {
					ticket.setTicketid(temp.getInt("ticketid"));
				}
				if (!(temp.getString("usequantity").equals("null"))) {
					ticket.setUsequantity(temp.getInt("usequantity"));
				}
				if (!(temp.getString("psortid").equals("null"))) {
					ticket.setPsortid(temp.getInt("psortid"));
				}
				if (!(temp.getString("ticketname").equals("null"))) {
					ticket.setTicketname(temp.getString("ticketname"));
				}
				if (!(temp.getString("begindate").equals("null"))) {
					ticket.setBegindate(temp.getString("begindate"));
				}
				if (!(temp.getString("enddate").equals("null"))) {
					ticket.setEnddate(temp.getString("enddate"));
				}
				if (!(temp.getString("simage").equals("null"))) {
					ticket.setSimage(temp.getString("simage"));
				}
				if (!(temp.getString("coordinatex").equals("null"))) {
					ticket.setCoordinatex(temp.getString("coordinatex"));
				}
				if (!(temp.getString("coordinatey").equals("null"))) {
					ticket.setCoordinatey(temp.getString("coordinatey"));
				}
				if (!(temp.getString("corp_tel").equals("null"))) {
					ticket.setCorp_tel(temp.getString("corp_tel"));
				}
				if (!(temp.getString("ticketnote").equals("null"))) {
					ticket.setTicketnote(temp.getString("ticketnote"));
				}
				if (!(temp.getString("quantity").equals("null"))) {
					ticket.setQuantity(temp.getInt("quantity"));
				}
				if (!(temp.getString("tickettype").equals("null"))) {
					ticket.setTickettype(temp.getString("tickettype"));
				}
				if (!(temp.getString("num").equals("null"))) {
					// The reply's num field is stored as the ticket's code.
					ticket.setCode(temp.getString("num"));
				}
				// The distance is parsed as text and truncated, so 12.8 becomes 12. A
				// NumberFormatException here is not a JSONException, so the catch below does not
				// handle it.
				if (!(temp.getString("distance").equals("null"))) {
					double distance = Double.valueOf(temp.getString("distance"));
					ticket.setDistance((int) distance);
				}
				if (!(temp.getString("favid").equals("null"))) {
					ticket.setFavid(temp.getInt("favid"));
				}
				if (!(temp.getString("corpadd").equals("null"))) {
					ticket.setCorpadd(temp.getString("corpadd"));
				}
				if (!(temp.getString("corpname").equals("null"))) {
					ticket.setCorpname(temp.getString("corpname"));
				}
				
				if (!(temp.getString("realflag").equals("null"))) {
					ticket.setRealflag(temp.getString("realflag"));
				}
				TicketcorpList.add(ticket);
			}

		} catch (JSONException e) {
			// Drops only this reply's rows, so items from earlier pages stay when appending.
			if (TicketcorpList != null)
				TicketcorpList.subList(loaded, TicketcorpList.size()).clear();
			e.printStackTrace();
			System.out.println("throw exception");
			throw e;
		}

	}

	/**
	 * Rebuilds corpList from an array of corp records. userid is stored as corpid, sortid as
	 * psortid and nickname as ticketname.
	 */
	public static void getTicketListInfo(String response) throws JSONException {
		JSONObject temp;
		try {
			JSONArray jsonArray = new JSONArray(response);
			corpList = new ArrayList<Tickets>();
			for (int i = 0; i < jsonArray.length(); i++) {
				temp = jsonArray.getJSONObject(i);
				Tickets ticket = new Tickets();
				if (!(temp.getString("userid").equals("null"))) {
					ticket.setCorpid(temp.getInt("userid"));
				}
				if (!(temp.getString("address").equals("null"))) {
					ticket.setAddress(temp.getString("address"));
				}
				if (!(temp.getString("corp_tel").equals("null"))) {
					ticket.setCorp_tel(temp.getString("corp_tel"));
				}
				if (!(temp.getString("sortid").equals("null"))) {
					ticket.setPsortid(temp.getInt("sortid"));
				}
				if (!(temp.getString("nickname").equals("null"))) {
					ticket.setTicketname(temp.getString("nickname"));
				}
				if (!(temp.getString("coordinatex").equals("null"))) {
					ticket.setCoordinatex(temp.getString("coordinatex"));
				}
				if (!(temp.getString("coordinatey").equals("null"))) {
					ticket.setCoordinatey(temp.getString("coordinatey"));
				}

				corpList.add(ticket);
			}

		} catch (Exception e) {
			// Any failure, including one missing key, leaves an empty list rather than a partial
			// one, and is passed on.
			corpList = new ArrayList<Tickets>();
			throw e;
		}
	}

	/**
	 * Parses one detail reply into ticket and mark. ticket is reset before parsing, so a reply
	 * whose mark is not 1 leaves an empty ticket and keeps that mark, for example -3. Errors are
	 * not thrown to the caller.
	 */
	private static void getTicketInfo(String info) {
		JSONObject json;
		ticket = new Tickets();
		try {
			json = new JSONObject(info);
			// mark is read before any ticket field. A missing key after this point still lands in
			// the catch, which turns a mark of 1 back into 0.
			mark = json.getInt("mark");
			if (mark == 1) {
				if (!(json.getString("address").equals("null"))) {
					ticket.setAddress(json.getString("address"));
				}
				if (!(json.getString("corpid").equals("null"))) {
					ticket.setCorpid(json.getInt("corpid"));
				}
				
				if (!(json.getString("uselimit").equals("null"))) {
					// The reply key uselimit is stored through setUserlimit.
					ticket.setUserlimit(json.getString("uselimit"));
				}
				if (!(json.getString("uintegral").equals("null"))) {
					ticket.setUintegral(json.getString("uintegral"));
				}
				if (!(json.getString("pintegral").equals("null"))) {
					ticket.setPintegral(json.getString("pintegral"));
				}
				if (!(json.getString("corpname").equals("null"))) {
					ticket.setCorpname(json.getString("corpname"));
				}
				if (!(json.getString("ticketid").equals("null"))) {
					ticket.setTicketid(json.getInt("ticketid"));
				}
				if (!(json.getString("usequantity").equals("null"))) {
					ticket.setUsequantity(json.getInt("usequantity"));
				}
				if (!(json.getString("ticketname").equals("null"))) {
					ticket.setTicketname(json.getString("ticketname"));
				}
				if (!(json.getString("begindate").equals("null"))) {
					ticket.setBegindate(json.getString("begindate"));
				}
				if (!(json.getString("enddate").equals("null"))) {
					ticket.setEnddate(json.getString("enddate"));
				}
				if (!(json.getString("simage").equals("null"))) {
					ticket.setSimage(json.getString("simage"));
				}
				if (!(json.getString("coordinatex").equals("null"))) {
					ticket.setCoordinatex(json.getString("coordinatex"));
				}
				if (!(json.getString("coordinatey").equals("null"))) {
					ticket.setCoordinatey(json.getString("coordinatey"));
				}
				if (!(json.getString("corp_tel").equals("null"))) {
					ticket.setCorp_tel(json.getString("corp_tel"));
				}
				if (!(json.getString("ticketnote").equals("null"))) {
					ticket.setTicketnote(json.getString("ticketnote"));
				}
				if (!(json.getString("quantity").equals("null"))) {
					ticket.setQuantity(json.getInt("quantity"));
				}
				if (!(json.getString("tickettype").equals("null"))) {
					ticket.setTickettype(json.getString("tickettype"));
				}
				if (!(json.getString("num").equals("null"))) {
					ticket.setCode(json.getString("num"));
				}
				if (!(json.getString("favid").equals("null"))) {
					ticket.setFavid(json.getInt("favid"));
				}
				if (!(json.getString("realflag").equals("null"))) {
					ticket.setRealflag(json.getString("realflag"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A failure partway through leaves a half-filled ticket, so it is replaced by a fresh
			// empty one before mark is zeroed.
			ticket = new Tickets();
			System.out.println("ticket == null");
			mark = 0;
		}
	}

	/**
	 * Rebuilds ticketSort from an array of categories. Parse errors are swallowed, leaving the
	 * list empty, so callers only see the list contents.
	 */
	public static void getTicketSort(String response) {
		JSONObject temp;
		try {
			JSONArray jsonArray = new JSONArray(response);
			ticketSort = new ArrayList<TicketSort>();
			// Running sum of count over the rows read so far.
			int total = 0;
			for (int i = 0; i < jsonArray.length(); i++) {
				temp = jsonArray.getJSONObject(i);
				TicketSort sort = new TicketSort();
				if (!(temp.getString("sortname").equals("null"))) {
					sort.setSortname(temp.getString("sortname"));
				}
				if (!(temp.getString("sortid").equals("null"))) {
					sort.setSortid(temp.getInt("sortid"));
				}
				if (!(temp.getString("count").equals("null"))) {
					// Each category's total includes all rows before it. For example, counts 3, 5
					// and 2 give totals 3, 8 and 10. A row whose count is "null" adds nothing and
					// gets no total.
					total += temp.getInt("count");
					sort.setNum(temp.getInt("count"));
					sort.setTotalRecords(total);
				}
				if (!(temp.getString("psortid").equals("null"))) {
					sort.setpSortid(temp.getInt("psortid"));
				}
				ticketSort.add(sort);
			}

		} catch (Exception e) {
			System.out.println(" analysis ticket sort fail");
			// An error partway through would leave only some categories, so the list is replaced
			// with an empty one.
			ticketSort = new ArrayList<TicketSort>();
		}
	}

	/**
	 * Rebuilds ticketLog from an array of comments. Every key below must be present, or the whole
	 * list ends up empty.
	 */
	public static void getTicketCommentList(String response) {
		JSONObject temp;
		try {
			JSONArray jsonArray = new JSONArray(response);
			ticketLog = new ArrayList<TicketLog>();

			for (int i = 0; i < jsonArray.length(); i++) {
				temp = jsonArray.getJSONObject(i);
				TicketLog Tlog = new TicketLog();
				if (!(temp.getString("comment").equals("null"))) {
					Tlog.setComment(temp.getString("comment"));
				}
				if (!(temp.getString("username").equals("null"))) {
					Tlog.setUsername(temp.getString("username"));
				}
				if (!(temp.getString("userid").equals("null"))) {
					Tlog.setUserid(temp.getInt("userid"));
				}
				if (!(temp.getString("corpid").equals("null"))) {
					Tlog.setCorpid(temp.getInt("corpid"));
				}
				if (!(temp.getString("ticketid").equals("null"))) {
					Tlog.setTicketid(temp.getInt("ticketid"));
				}
				if (!(temp.getString("createdate").equals("null"))) {
					Tlog.setCreatedate(temp.getString("createdate"));
				}
				if (!(temp.getString("reply").equals("null"))) {
					Tlog.setReply(temp.getString("reply"));
				}
				if (!(temp.getString("replytime").equals("null"))) {
					Tlog.setReplytime(temp.getString("replytime"));
				}
				if (!(temp.getString("corpname").equals("null"))) {
					Tlog.setCorpname(temp.getString("corpname"));
				}
				if (!(temp.getString("ticketlogid").equals("null"))) {
					Tlog.setTicketlogid(temp.getInt("ticketlogid"));
				}
				if (!(temp.getString("userimg").equals("null"))) {
					Tlog.setUserImg(temp.getString("userimg"));
				}
				if (!(temp.getString("corpimg").equals("null"))) {
					Tlog.setCorpImg(temp.getString("corpimg"));
				}
				ticketLog.add(Tlog);
			}
		} catch (Exception e) {
			// An error is not passed on: the caller gets an empty list in place of any rows read
			// before the failure.
			ticketLog = new ArrayList<TicketLog>();
		}
	}
}
