/*
 * Holds one merchant's details as plain fields filled through setters. Only the user id, address,
 * image and phone number have getters, so nickname, description, coordinates and distance are
 * stored but cannot be read back through this class.
 */
package ixvavio.entity;

/**
 * 商家详情
 */
public class Corps {
	private int userid;
	private String address;
	private String nickname;
	private String mydesc;
	private String simage;
	/**
	 * The coordinates and the distance are kept as strings, not numbers, so this class does no
	 * parsing or range checking on them.
	 */
	private String coordinatex;
	private String coordinatey;
	private String corp_tel;
	private String distance;

	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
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
	public void setCoordinatex(String coordinatex) {
		this.coordinatex = coordinatex;
	}
	public void setCoordinatey(String coordinatey) {
		this.coordinatey = coordinatey;
	}
	public String getCorp_tel() {
		return corp_tel;
	}
	public void setCorp_tel(String corp_tel) {
		this.corp_tel = corp_tel;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
