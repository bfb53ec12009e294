/*
 * Returns the WUHANID code when the address contains the WUHAN text, otherwise an empty string.
 */
package ixvavio.service;

public class CheckCityID {
	public final static String  WUHAN = "武汉";
	public final static String WUHANID = "420100";
	public static  String checkCityID(String adr){
		String cityid = "";
		if(adr.contains(WUHAN)){
			return WUHANID;
		}
		return cityid;
	}

}
