/*
 * Describes one gift, together with the order state and order date when it comes from an order;
 * every field has a getter and a setter.
 */
package ixvavio.entity;

/**
 * 礼品及礼品订单
 */
public class Presents {
	private int presentid;
	private int integral; // 所需积分
	private String simage;
	private String state; // "0"处理中，"1"已发货
	private String presentname;
	/**
	 * orderdate is kept as raw text, and this class does no date parsing.
	 */
	private String orderdate;
	private String introduction;
	/**
	 * price is a double, while the point cost in integral is an int, so money and points stay
	 * separate values.
	 */
	private double price;

	public int getPresentid() {
		return presentid;
	}
	public void setPresentid(int presentid) {
		this.presentid = presentid;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public String getSimage() {
		return simage;
	}
	public void setSimage(String simage) {
		this.simage = simage;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPresentname() {
		return presentname;
	}
	public void setPresentname(String presentname) {
		this.presentname = presentname;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
}
