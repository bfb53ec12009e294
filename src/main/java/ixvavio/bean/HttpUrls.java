/*
 * Holds the server endpoint addresses used by the rest of the program as public static strings.
 * SERVICE is read once from the system property ixvavio.service when the class is initialized, and
 * a built-in address is used if the property is absent. Every other field is SERVICE plus a fixed
 * path under /ixvavio_mobile, joined at that same moment. None of the fields is final, so any code
 * can reassign them. Reassigning SERVICE afterwards does not change the URLs that were already
 * built from it.
 */
package ixvavio.bean;

/**
 * Static initializers run in the order they are written, so SERVICE must stay above every field
 * that uses it; a URL placed earlier would be built from null. The property must be set before
 * this class is first touched, for example with a -D flag or with System.setProperty before first
 * use, because it is read only once. Some paths are shared by more than one field, such as
 * user/findUser, user/attentionUser and user/unAttentionUser, so changing one of those fields does
 * not change its twin.
 */
public class HttpUrls {
	//服务器地址, 由设置ixvavio.service指定
	public static String  SERVICE=System.getProperty("ixvavio.service", "http://203.0.113.1:8080");
	//登录界面url
	public static String loginUrl=SERVICE+"/ixvavio_mobile/user/login";
	//第三方绑定url
	public static String bindByThirdPartyUrl=SERVICE+"/ixvavio_mobile/third/thirdBinding";
	//第三方登陆url
	public static String loginByThirdPartyUrl=SERVICE+"/ixvavio_mobile/third/thirdLogin";
	//分享腾讯微博url
	public static String shareToBlogUrl=SERVICE+"/ixvavio_mobile/third/thirdPartyShare";
	//获取当前第三方绑定的方式
	public static String getThirdPartyBindType=SERVICE+"/ixvavio_mobile/third/externalacc";
	//城市列表
	public static String cityUrl=SERVICE+"/ixvavio_mobile/user/city";
	//注册界面url
	public static String registerUrl=SERVICE+"/ixvavio_mobile/user/register";
	//折扣券首页
	public static String mainTicketsMenu=SERVICE+"/ixvavio_mobile/ticket/ticketList";
	//获取当前用户信息
	public static String findUserUrl=SERVICE+"/ixvavio_mobile/user/findUser";
	//获取当前版本是否有效的有效性
	public static String checkVerionUrl=SERVICE+"/ixvavio_mobile/user/AUVersionControl";
	//搜索好友
	public static String searchUserUrl=SERVICE+"/ixvavio_mobile/user/userSearch";
	//修改个人信息
	public static String editUserUrl=SERVICE+"/ixvavio_mobile/user/userUpdate";
	
	//测试图片传输
	public static String test=SERVICE+"/ixvavio_mobile/user/updateFile";
	//动态界面
	public static String srcTopicUrl=SERVICE+"/ixvavio_mobile/blog/blogForward";
	//评论界面
	public static String commentTopicUrl=SERVICE+"/ixvavio_mobile/blog/blogReplyList";
	//私信界面
	public static String privateLetterListUrl=SERVICE+"/ixvavio_mobile/message/messageList";
	//删除所有私信
	public static String deleteAllPrivateLetterUrl=SERVICE+"/ixvavio_mobile/message/deleteMessageAll";
	//删除单条私信
	public static String deleteSinglePrivateLetterUrl=SERVICE+"/ixvavio_mobile/message/deleteMessage";
	
	
	//收藏/领取券操作接口路径
	public static String favoritesTicketUrl=SERVICE+"/ixvavio_mobile/ticket/ticketCollect";
	//别人的微博首页
	public static String getTopicUrl=SERVICE+"/ixvavio_mobile//blog/blogOther";
	
	/**
	 * Holds exactly the same path as messageDialogListUrl further down, but as a separate field,
	 * so reassigning one leaves the other unchanged.
	 */
	public static String getPrivateLetterDialogUrl=SERVICE+"/ixvavio_mobile/message/messageTalktoList";
	//主页动态
	public static String mainTopicUrl=SERVICE+"/ixvavio_mobile//blog/blogMessage";
	
	/**
	 * The name says private letter, but the path sits under the discuss group next to
	 * sendTicketCommentUrl and ticketCommentList, not under message.
	 */
	public static String privateLetterCommentUrl=SERVICE+"/ixvavio_mobile/discuss/userDiscuss";
	//微博发表新微博
	public static String sendNewTopicUrl=SERVICE+"/ixvavio_mobile/blog/postNewblog";
	//券评论提交
	public static String sendTicketCommentUrl=SERVICE+"/ixvavio_mobile/discuss/discussForTicket";
	//我的动态详细评论列表
	public static String myTopicDetailUrl=SERVICE+"/ixvavio_mobile/blog/blogInformation";
	//删除微博动态
	public static String cancelTopicUrl=SERVICE+"/ixvavio_mobile/blog/deleteBlog";
	//微博发表评论
	public static String sendTopicUrl=SERVICE+"/ixvavio_mobile/blog/blogReply";
	//取消收藏
	public static String cancelFavouitesUrl=SERVICE+"/ixvavio_mobile/ticket/delCollect";
	
	//获取关注好友地址
	public static String getFocusFriendsUrl= SERVICE+"/ixvavio_mobile/user/friendList";
	//获取粉丝好友地址
	public static String getFansFriendsUrl=SERVICE+"/ixvavio_mobile/user/fansList";
	//删除关注好友
	public static String cancelFirendUrl=SERVICE+"/ixvavio_mobile/user/unAttentionUser";
	//添加关注好友
    public static String addFirendUrl=SERVICE+"/ixvavio_mobile/user/attentionUser";
    //获取商家信息
    public static String getCorpInfoUrl=SERVICE+"/ixvavio_mobile/user/findUser";
    //获得认证商家信息界面
    public static String getFamousCropUrl=SERVICE+"/ixvavio_mobile/user/famousCorp";
    //同城动态
    public static String getCitySocialUrl=SERVICE+"/ixvavio_mobile/user/citySocial";
    //添加关注
    public static String addAttentioned=SERVICE+"/ixvavio_mobile/user/attentionUser";
    //取消关注
    public static String cancelAttentioned=SERVICE+"/ixvavio_mobile/user/unAttentionUser";
    //获得商家详细信息
    public static String getShopDetailInfo=SERVICE+"/ixvavio_mobile/corp/findCorp";
    //获得商家图片
    public static String getShopImage=SERVICE+"/ixvavio_mobile//ticket/ticketImg";
    
    //获得单个优惠券详细信息
    public static String getTicketDetail=SERVICE+"/ixvavio_mobile/ticket/findTicket";
    //获取扫二维码的参数信息
    public static String getTicketDetailwithcode=SERVICE+"/ixvavio_mobile/ticket/findFavTicket";
    //获取优惠券中商家分店信息列表
    public static String getTicketDetailList=SERVICE+"/ixvavio_mobile/ticket/branchCorpList";
    //获取用户批量收藏的优惠券属于同一个公司的优惠券
    public static String getCorpTicketList=SERVICE+"/ixvavio_mobile/ticket/corpTicketList";
    //批量收藏优惠券
    public static String collectTicketsUrl=SERVICE+"/ixvavio_mobile/ticket/favoritesTicket";
    //优惠券评论列表
    public static String ticketCommentList=SERVICE+"/ixvavio_mobile/discuss/searchDiscuss";
    //优惠券分类列表
    public static String ticketSortUrl=SERVICE+"/ixvavio_mobile/ticket/shortList";
    //我的私信页面列表
    public static String messageDialogListUrl=SERVICE+"/ixvavio_mobile/message/messageTalktoList";
    //发送私信
    public static String sendMessageUrl=SERVICE+"/ixvavio_mobile/message/messageReply";
    //举报优惠券
    public static String accusationTicketsUrl=SERVICE+"/ixvavio_mobile/ticket/reportSpam";
    //积分商城列表
    public static String integrtalListUrl=SERVICE+"/ixvavio_mobile/shop/shopList";
    //奖品信息
    public static String getPresentDetailUrl = SERVICE+"/ixvavio_mobile/shop/shopDetail";
    //我的奖品列表
    public static String myPresentsUrl = SERVICE+"/ixvavio_mobile/shop/myShop";
    //兑换奖品
    public static String exchangePresentsUrl = SERVICE+"/ixvavio_mobile/shop/addorder";
    //在线排行
    public static String rankUrl=SERVICE+"/ixvavio_mobile/user/rank";
    //条码收藏
    public static String newTicketCollectUrl = SERVICE+"/ixvavio_mobile/ticket/newFavoritesTicket";
}
