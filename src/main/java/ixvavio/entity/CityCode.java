/*
 * Holds one city code constant, kept as a string of digits.
 */
package ixvavio.entity;

/**
 * 城市代码
 */
public class CityCode {
	public static final String WuHan = "420100";//武汉的城市代码
}
