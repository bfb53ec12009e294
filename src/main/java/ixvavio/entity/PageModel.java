/*
 * Carries one paged server result, with a separate list slot for each kind of listing plus the
 * total count, page and mark. Any slot that is never set stays null, so a caller should read only
 * the list that matches the request it made.
 */
package ixvavio.entity;

import java.util.List;

/**
 * 分页数据：每种列表各占一项，另有总记录数。
 */
public class PageModel {
	private List<Tickets> list; // 优惠券
	private List<Topic> topicList; // 话题
	private List<TopicCommentBean> topicCommentList; // 话题评论
	private List<Messages> messageList; // 私信
	private List<IntegralInfo> listIntegral; // 积分商城礼品
	/**
	 * This slot has a setter but no getter, so these records cannot be read back through this
	 * class.
	 */
	private List<MyIntegralInfo> listMyIntegralInfo; // 我的积分记录
	private List<Presents> listPresent; // 我的礼品
	private List<UserInfo> listRankInfo; // 排行榜
	private int totalRecords; // 总记录数
	/**
	 * page can be set but not read here, unlike the page in FriendsPageModel, which feeds
	 * getNextPage.
	 */
	private int page;
	/**
	 * mark is stored and returned unchanged; this class gives it no meaning and no range.
	 */
	private int mark;

	public List<Tickets> getList() {
		return list;
	}
	public void setList(List<Tickets> list) {
		this.list = list;
	}
	public List<Topic> getTopicList() {
		return topicList;
	}
	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}
	public List<TopicCommentBean> getTopicCommentList() {
		return topicCommentList;
	}
	public void setTopicCommentList(List<TopicCommentBean> topicCommentList) {
		this.topicCommentList = topicCommentList;
	}
	public List<Messages> getMessageList() {
		return messageList;
	}
	public void setMessageList(List<Messages> messageList) {
		this.messageList = messageList;
	}
	public List<IntegralInfo> getListIntegral() {
		return listIntegral;
	}
	public void setListIntegral(List<IntegralInfo> listIntegral) {
		this.listIntegral = listIntegral;
	}
	public void setListMyIntegralInfo(List<MyIntegralInfo> listMyIntegralInfo) {
		this.listMyIntegralInfo = listMyIntegralInfo;
	}
	public List<Presents> getListPresent() {
		return listPresent;
	}
	public void setListPresent(List<Presents> listPresent) {
		this.listPresent = listPresent;
	}
	public List<UserInfo> getListRankInfo() {
		return listRankInfo;
	}
	public void setListRankInfo(List<UserInfo> listRankInfo) {
		this.listRankInfo = listRankInfo;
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
	public int getMark() {
		return mark;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
}
