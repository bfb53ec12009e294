/*
 * Mutable data holder for one ticket and the company offering it. It keeps ids, texts, dates and
 * coordinates, plus quantity and point fields. Numeric ids and quantities are primitive ints that
 * read 0 when unset, while dates, coordinates, points and limits are strings that read null. No
 * method validates or derives a value: each accessor reads or writes one field, and no method
 * relates quantity to usequantity.
 */
package ixvavio.entity;

public class Tickets {
	/**
	 * The ticket id, corpid, mark, favid and psortid are all ints, so a record that was never
	 * filled in shows 0, not null.
	 */
	private int ticketid; 
	private String ticketname;
	private String ticketnote; 
	private String simage; 
	private int corpid; 
	private String tickettype;
	/**
	 * The dates are stored as plain strings. Comparing or ordering them requires parsing by the
	 * caller.
	 */
	private String begindate; 
	private String enddate; 
	/**
	 * The coordinates are strings, not numbers. Any distance maths needs them parsed first, and
	 * null must be handled if they were never set.
	 */
	private String coordinatex; 
	private String coordinatey;
	private String corp_tel;  
	private int quantity;
	private int usequantity;
	private String code;
	private String address;
	private String corpname;
	private String corpadd;
	/**
	 * Setting 0 here matches the int default. The class never computes distance itself; it only
	 * holds whatever a caller sets.
	 */
	private int distance=0;
	private int downloadTimes=0;
	private int mark;
	private int favid;
	private int psortid;
	private String realflag;
	/**
	 * Both point fields and userlimit are strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String pintegral;
	private String uintegral;
	private String userlimit;
	
	public String getUserlimit() {
		return userlimit;
	}
	public void setUserlimit(String userlimit) {
		this.userlimit = userlimit;
	}
	public String getUintegral() {
		return uintegral;
	}
	public void setUintegral(String uintegral) {
		this.uintegral = uintegral;
	}
	public String getPintegral() {
		return pintegral;
	}
	public void setPintegral(String pintegral) {
		this.pintegral = pintegral;
	}
	public String getRealflag() {
		return realflag;
	}
	public void setRealflag(String realflag) {
		this.realflag = realflag;
	}
	public int getPsortid() {
		return psortid;
	}
	public void setPsortid(int psortid) {
		this.psortid = psortid;
	}
	public String getCorpname() {
		return corpname;
	}
	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}
	public String getCorpadd() {
		return corpadd;
	}
	public void setCorpadd(String corpadd) {
		this.corpadd = corpadd;
	}
	public int getDownloadTimes() {
		return downloadTimes;
	}
	public void setDownloadTimes(int downloadTimes) {
		this.downloadTimes = downloadTimes;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public int getFavid() {
		return favid;
	}
	public void setFavid(int favid) {
		this.favid = favid;
	}
	public int getMark() {
		return mark;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
	public int getTicketid() {
		return ticketid;
	}
	public void setTicketid(int ticketid) {
		this.ticketid = ticketid;
	}
	public String getTicketname() {
		return ticketname;
	}
	public void setTicketname(String ticketname) {
		this.ticketname = ticketname;
	}
	public String getTicketnote() {
		return ticketnote;
	}
	public void setTicketnote(String ticketnote) {
		this.ticketnote = ticketnote;
	}
	public String getSimage() {
		return simage;
	}
	public void setSimage(String simage) {
		this.simage = simage;
	}
	public int getCorpid() {
		return corpid;
	}
	public void setCorpid(int corpid) {
		this.corpid = corpid;
	}
	public String getTickettype() {
		return tickettype;
	}
	public void setTickettype(String tickettype) {
		this.tickettype = tickettype;
	}
	public String getBegindate() {
		return begindate;
	}
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getCoordinatex() {
		return coordinatex;
	}
	public void setCoordinatex(String coordinatex) {
		this.coordinatex = coordinatex;
	}
	public String getCoordinatey() {
		return coordinatey;
	}
	public void setCoordinatey(String coordinatey) {
		this.coordinatey = coordinatey;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCorp_tel() {
		return corp_tel;
	}
	/**
	 * The parameter name differs from the field name, so the assignment works without this; the
	 * accessor names keep the underscore of corp_tel.
	 */
	public void setCorp_tel(String corpTel) {
		corp_tel = corpTel;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getUsequantity() {
		return usequantity;
	}
	public void setUsequantity(int usequantity) {
		this.usequantity = usequantity;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
