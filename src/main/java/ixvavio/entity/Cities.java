/*
 * Holds one city record with its name, type, city id and province id, each filled through a
 * setter; only the name and the city id can be read back.
 */
package ixvavio.entity;

/**
 * 城市
 */
public class Cities {
	private String cityname;
	private String type;
	private String cityid;
	private String provinceid;

	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}
}
