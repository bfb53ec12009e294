/*
 * Mutable data holder for one ticket log entry. It joins a user (id, name, image), a company (id,
 * name, image), a ticket (id, name, type) and text fields for a comment, its reply and their
 * times. Ids are nullable Integers and all dates are plain strings. No method checks or converts
 * anything: each accessor reads or writes one field.
 */
package ixvavio.entity;

public class TicketLog {
	private String ticketType;
	/**
	 * The field name is kept as written. The value is a String even though its name suggests a
	 * number, so callers must parse it themselves.
	 */
	private String intger;
	private String ticketName;
	private String tableName;
	private String userImg;
	private String corpImg;
	private String corpname;
    /**
     * Like userid, ticketid and corpid below, this is an Integer and reads null until set.
     * Unboxing it before it is set throws NullPointerException.
     */
    private Integer ticketlogid;
	private Integer userid;
	private String username;
	private Integer ticketid;
	private Integer corpid;
	private String comment;
	private String createdate;
	/**
	 * Setting null here is the same as the default. A null reply simply means no reply text has
	 * been stored, and replytime has no default of its own.
	 */
	private String reply=null;
	private String replytime;
	public String getTicketType() {
		return ticketType;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public String getIntger() {
		return intger;
	}
	public void setIntger(String intger) {
		this.intger = intger;
	}
	public String getTicketName() {
		return ticketName;
	}
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getCorpImg() {
		return corpImg;
	}
	public void setCorpImg(String corpImg) {
		this.corpImg = corpImg;
	}
	public String getCorpname() {
		return corpname;
	}
	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}
	public Integer getTicketlogid() {
		return ticketlogid;
	}
	public void setTicketlogid(Integer ticketlogid) {
		this.ticketlogid = ticketlogid;
	}
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public Integer getTicketid() {
		return ticketid;
	}
	public void setTicketid(Integer ticketid) {
		this.ticketid = ticketid;
	}
	public Integer getCorpid() {
		return corpid;
	}
	public void setCorpid(Integer corpid) {
		this.corpid = corpid;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReplytime() {
		return replytime;
	}
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
	
	
}
