/*
 * Holds one points-history entry whose points, name and time can be set but have no getters here.
 */
package ixvavio.entity;

/**
 * 我的积分记录
 */
public class MyIntegralInfo {
	private int integral;
	private String name;
	private String time;

	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
