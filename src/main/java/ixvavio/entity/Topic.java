/*
 * Data holder for one feed post. It can also carry a second, source post: the fields prefixed src
 * describe that source post, while the unprefixed ones describe the main post. Each getter returns
 * only what its setter stored. The two groups have different defaults, which callers rendering
 * counts must account for.
 */
package ixvavio.entity;

public class Topic {

	/**
	 * Type, formatCreatedate and the src fields have no default, so they read null until set.
	 */
	private String type;
	/**
	 * The main post id and srcmicroblogid are ints that read 0 when unset. A topic with no source
	 * post therefore shows srcmicroblogid 0, which cannot be told apart from a real id of 0.
	 */
	private int microblogid;//主动态id
	private Integer userid;//主动态发送人id
	private String username;//主动态发送人姓名
	private String realflag;//主动态认证标示
	private String photo;//主动态发送人头像连接
	private String blognote;//主动态内容
	private String sourceid;//主动态资源统一id,可判断资源类型
	/**
	 * The main post counts start as the string "0", so they are never null unless a caller sets
	 * null. They are still strings and need parsing for arithmetic.
	 */
	private String replycount="0";//主动态回复数量
	private String rtcount="0";//主动态转发数量
	private String imgaddress=null;//主动态资源连接
	private String sourcename;//主动态资源名称
	private int srcmicroblogid;//源动态id
	private Integer srcuserid;//源动态发送人id
	private String srcusername;//源动态发送人姓名
	private String srcrealflag;//源动态认证标示
	private String srcblognote;//源动态内容
	private String srcsourceid=null;//源动态资源id
	/**
	 * Unlike replycount and rtcount, the source counts have no default and read null until set, so
	 * check them for null before parsing.
	 */
	private String srcreplycount;//源动态回复数量
	private String srcrtcount;//源动态转发数量
	/**
	 * This field and formatCreatedate are spelled differently (Creat versus Create). Code that
	 * matches fields by name must use each spelling exactly as written.
	 */
	private String srcformatCreatdate;//源动态创建时间
	private String srctype;//源动态发送类型
	private String formatCreatedate;
	public String getSrctype() {
		return srctype;
	}
	public void setSrctype(String srctype) {
		this.srctype = srctype;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getMicroblogid() {
		return microblogid;
	}
	public void setMicroblogid(int microblogid) {
		this.microblogid = microblogid;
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
	public String getRealflag() {
		return realflag;
	}
	public void setRealflag(String realflag) {
		this.realflag = realflag;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getBlognote() {
		return blognote;
	}
	public void setBlognote(String blognote) {
		this.blognote = blognote;
	}
	public String getSourceid() {
		return sourceid;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public String getReplycount() {
		return replycount;
	}
	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}
	public String getRtcount() {
		return rtcount;
	}
	public void setRtcount(String rtcount) {
		this.rtcount = rtcount;
	}
	public String getSourcename() {
		return sourcename;
	}
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
	public String getImgaddress() {
		return imgaddress;
	}
	public void setImgaddress(String imgaddress) {
		this.imgaddress = imgaddress;
	}
	public int getSrcmicroblogid() {
		return srcmicroblogid;
	}
	public void setSrcmicroblogid(int srcmicroblogid) {
		this.srcmicroblogid = srcmicroblogid;
	}
	public Integer getSrcuserid() {
		return srcuserid;
	}
	public void setSrcuserid(Integer srcuserid) {
		this.srcuserid = srcuserid;
	}
	public String getSrcusername() {
		return srcusername;
	}
	public void setSrcusername(String srcusername) {
		this.srcusername = srcusername;
	}
	public String getSrcrealflag() {
		return srcrealflag;
	}
	public void setSrcrealflag(String srcrealflag) {
		this.srcrealflag = srcrealflag;
	}
	public String getSrcblognote() {
		return srcblognote;
	}
	public void setSrcblognote(String srcblognote) {
		this.srcblognote = srcblognote;
	}
	public String getSrcsourceid() {
		return srcsourceid;
	}
	public void setSrcsourceid(String srcsourceid) {
		this.srcsourceid = srcsourceid;
	}
	public String getSrcreplycount() {
		return srcreplycount;
	}
	public void setSrcreplycount(String srcreplycount) {
		this.srcreplycount = srcreplycount;
	}
	public String getSrcrtcount() {
		return srcrtcount;
	}
	public void setSrcrtcount(String srcrtcount) {
		this.srcrtcount = srcrtcount;
	}
	public String getSrcformatCreatdate() {
		return srcformatCreatdate;
	}
	public void setSrcformatCreatdate(String srcformatCreatdate) {
		this.srcformatCreatdate = srcformatCreatdate;
	}
	public String getFormatCreatedate() {
		return formatCreatedate;
	}
	public void setFormatCreatedate(String formatCreatedate) {
		this.formatCreatedate = formatCreatedate;
	}
}
