/*
 * Plain data holder for an image record: an id plus two address strings, each stored and returned
 * unchanged by its getter and setter.
 */
package ixvavio.entity;

public class Image {

	/**
	 * The id is an Integer rather than an int, so it reads null until it is set, not 0.
	 */
	private Integer imageid; 
	private String simgaddress;
	private String mimgaddress;
	public Integer getImageid() {
		return imageid;
	}
	public void setImageid(Integer imageid) {
		this.imageid = imageid;
	}
	public String getSimgaddress() {
		return simgaddress;
	}
	public void setSimgaddress(String simgaddress) {
		this.simgaddress = simgaddress;
	}
	public String getMimgaddress() {
		return mimgaddress;
	}
	public void setMimgaddress(String mimgaddress) {
		this.mimgaddress = mimgaddress;
	}
}
