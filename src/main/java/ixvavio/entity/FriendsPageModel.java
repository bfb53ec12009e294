/*
 * Holds the loaded user list, the total count and the length of the last returned array, and works
 * out which page number to request next.
 */
package ixvavio.entity;

import java.util.List;

/**
 * 用户（好友、粉丝、商家）的分页数据。
 */
public class FriendsPageModel {
	private List<UserInfo> list;
	private int totalRecords; // 总记录数
	/**
	 * 上一次返回的数组长度，含最后的总数项，即一页的条数加一。
	 */
	private int page;

	public List<UserInfo> getList() {
		return list;
	}
	public void setList(List<UserInfo> list) {
		this.list = list;
	}
	public int getTotalRecords() {
		return totalRecords;
	}
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * 下一页的页码：已加载的条数除以每页条数，再加一。
	 */
	public int getNextPage() {
		// page 11 means 10 items per page, and 25 loaded items give 25 / 10 + 1 = 3, because
		// integer division drops a partial page. A page of 1 or less returns 1, and list is only
		// read when page is above 1.
		int pageSize = page - 1;
		if (pageSize <= 0) {
			return 1;
		}
		return list.size() / pageSize + 1;
	}
}
