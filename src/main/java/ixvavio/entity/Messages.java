/*
 * Mutable data holder for one private message record. It keeps sender, receiver and owner ids as
 * nullable Integers, display names, the body text, and several flags and counts stored as strings.
 * No field is checked or derived: each getter returns exactly what its setter last stored, or null
 * if it was never set.
 */
package ixvavio.entity;

public class Messages {
	/**
	 * This id and the other Integer ids stay null until set, so unboxing them into an int throws
	 * NullPointerException.
	 */
	private Integer belongid;
	private Integer messageid;
	private Integer receiverid;
	private String receivername;
	private Integer senderid;
	private String sendername;
	private String messagebody;
	/**
	 * The date arrives already formatted as text, and nothing here parses or checks it.
	 */
	private String formatCreatedate;
	/**
	 * The count is stored as a String. Code that needs a number must parse it and handle null or
	 * non-numeric text.
	 */
	private String talkcount;
	private String senderphoto;
	/**
	 * The flag fields in this class are strings, so compare them with equals, not with ==.
	 */
	private String unreadflag;
	private String sendtype;
	private String type;
	private String realflag;
	
	public String getRealflag() {
		return realflag;
	}
	public void setRealflag(String realflag) {
		this.realflag = realflag;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getBelongid() {
		return belongid;
	}
	public void setBelongid(Integer belongid) {
		this.belongid = belongid;
	}
	public String getUnreadflag() {
		return unreadflag;
	}
	public void setUnreadflag(String unreadflag) {
		this.unreadflag = unreadflag;
	}
	public Integer getMessageid() {
		return messageid;
	}
	public void setMessageid(Integer messageid) {
		this.messageid = messageid;
	}
	public Integer getReceiverid() {
		return receiverid;
	}
	public void setReceiverid(Integer receiverid) {
		this.receiverid = receiverid;
	}
	public String getReceivername() {
		return receivername;
	}
	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}
	public Integer getSenderid() {
		return senderid;
	}
	public void setSenderid(Integer senderid) {
		this.senderid = senderid;
	}
	public String getSendername() {
		return sendername;
	}
	public void setSendername(String sendername) {
		this.sendername = sendername;
	}
	public String getMessagebody() {
		return messagebody;
	}
	public void setMessagebody(String messagebody) {
		this.messagebody = messagebody;
	}
	public String getFormatCreatedate() {
		return formatCreatedate;
	}
	public void setFormatCreatedate(String formatCreatedate) {
		this.formatCreatedate = formatCreatedate;
	}
	public String getTalkcount() {
		return talkcount;
	}
	public void setTalkcount(String talkcount) {
		this.talkcount = talkcount;
	}
	public String getSenderphoto() {
		return senderphoto;
	}
	public void setSenderphoto(String senderphoto) {
		this.senderphoto = senderphoto;
	}
	public String getSendtype() {
		return sendtype;
	}
	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

}
