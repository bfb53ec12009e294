/*
 * Data holder for one ticket category. It keeps its id, a parent id, a name and two counts, all as
 * primitives that read 0 until set.
 */
package ixvavio.entity;

public class TicketSort {
	 private int sortid;
	  /**
	   * Because this is an int, an unset parent id and a parent id of 0 look the same. The
	   * accessors are named getpSortid and setpSortid after this field.
	   */
	  private int pSortid;
	  private String sortname;
	  private int num;
	  private int totalRecords;
	  
	public int getTotalRecords() {
		return totalRecords;
	}
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getSortname() {
		return sortname;
	}
	public void setSortname(String sortname) {
		this.sortname = sortname;
	}
	public int getpSortid() {
		return pSortid;
	}
	public void setpSortid(int pSortid) {
		this.pSortid = pSortid;
	}
	public int getSortid() {
		return sortid;
	}
	public void setSortid(int sortid) {
		this.sortid = sortid;
	}

}
