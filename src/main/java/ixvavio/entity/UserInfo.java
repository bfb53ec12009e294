/*
 * Holds the profile of one account, shared by ordinary users and merchants, along with its
 * counters, rank, points and linked accounts from other services. Flags such as sex, realflag and
 * type are strings matched by value, while all counters are ints.
 */
package ixvavio.entity;

/**
 * 用户信息（普通用户与商家共用）
 */
public class UserInfo {
	/**
	 * userid is a long; EmotionsParse turns it into a string with + "" and compares that with the
	 * ids found in message text, so the two forms must match exactly.
	 */
	private long userid;
	/**
	 * username, areaid, keyword and renrenuserid have setters only, so their values cannot be read
	 * back through this class.
	 */
	private String username;
	private String nickname;
	private String mydesc; // 签名
	private String simage; // 头像地址
	private String province;
	private String city;
	private String area;
	private String sex; // "1"为男
	/**
	 * Because of this initializer, getRealflag returns "0" rather than null unless
	 * setRealflag(null) is called.
	 */
	private String realflag = "0"; // "1"为认证商家, 未给出时为未认证
	private String type; // "0"为普通用户，其它为商家
	private String level;
	private String areaid;
	/**
	 * cityId and provienceId are separate from city and province, and setting one field of a pair
	 * leaves the other unchanged.
	 */
	private String cityId;
	private String keyword;
	private String provienceId;
	/**
	 * sinauserid and qquserid can be read back, but renrenuserid can only be set.
	 */
	private String sinauserid;
	private String qquserid;
	private String renrenuserid;
	/**
	 * These counters default to 0 when they are never set, so a missing value reads as zero and
	 * not as unknown.
	 */
	private int topic; // 话题数
	private int follow; // 关注数
	private int fans; // 粉丝数
	private int collect; // 收藏数
	private int attentiontype; // 大于0为已关注
	private int rank; // 排名
	private int score; // 积分
	private int ticketnum; // 优惠券数

	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getMydesc() {
		return mydesc;
	}
	public void setMydesc(String mydesc) {
		this.mydesc = mydesc;
	}
	public String getSimage() {
		return simage;
	}
	public void setSimage(String simage) {
		this.simage = simage;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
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
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getProvienceId() {
		return provienceId;
	}
	public void setProvienceId(String provienceId) {
		this.provienceId = provienceId;
	}
	public String getSinauserid() {
		return sinauserid;
	}
	public void setSinauserid(String sinauserid) {
		this.sinauserid = sinauserid;
	}
	public String getQquserid() {
		return qquserid;
	}
	public void setQquserid(String qquserid) {
		this.qquserid = qquserid;
	}
	public void setRenrenuserid(String renrenuserid) {
		this.renrenuserid = renrenuserid;
	}
	public int getTopic() {
		return topic;
	}
	public void setTopic(int topic) {
		this.topic = topic;
	}
	public int getFollow() {
		return follow;
	}
	public void setFollow(int follow) {
		this.follow = follow;
	}
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public int getAttentiontype() {
		return attentiontype;
	}
	public void setAttentiontype(int attentiontype) {
		this.attentiontype = attentiontype;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getTicketnum() {
		return ticketnum;
	}
	public void setTicketnum(int ticketnum) {
		this.ticketnum = ticketnum;
	}
}
