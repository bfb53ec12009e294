/*
 * Holds one gift from the points mall: its goods id, the points it costs, its image, name and
 * number, each with a getter and a setter.
 */
package ixvavio.entity;

/**
 * 积分商城的礼品
 */
public class IntegralInfo {
	private int goodsid;
	private int countOfIntegral; // 所需积分
	private String image;
	private String name;
	/**
	 * number is kept as text rather than an int, and this class enforces no format on it.
	 */
	private String number;

	public int getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}
	public int getCountOfIntegral() {
		return countOfIntegral;
	}
	public void setCountOfIntegral(int countOfIntegral) {
		this.countOfIntegral = countOfIntegral;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
}
