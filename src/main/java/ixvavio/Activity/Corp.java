/*
 * Shows a corp's detail page from ShopConnect.shopInfo and ShopConnect.corpdetail: counters for
 * broadcasts, follows, fans and coupons, plus contact data and a photo. onCreate finds the views,
 * then init fills them. Button taps go through HttpRequest, whose replies reach refleshHandler,
 * registered in onResume. There, 0 refills the page and 1 and 2 adjust the fan count and follow
 * label after a follow or unfollow. Follow, message and topic actions first check login and
 * otherwise show a login prompt through ServerFunction.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ixvavio.entity.Corps;
import ixvavio.entity.UserInfo;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.logic.ServerFunction;
import ixvavio.service.HttpRequest;
import ixvavio.service.ShopConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

/**
 * 分析：显示电影城详细页面的信息
 * 实现功能：
 * 1、显示经纪人详细信息
 * 2、关注按钮
 * 3、查看电影城详细消息、动态
 * 4、发布消息按钮,跳到发布主题界面，主要点击带到的提示信息为      回复@+name
 */
public class Corp extends IxvavioActivity implements View.OnClickListener{

	private ImageView back,corpConfirm;
	private Button btn_to_mainhall;             //返回主大厅按钮
	private Button btn_corp_topic;             //描述提供信息者的广播
	private TextView name,telephone,address,auth;                    //提供信息者的姓名
	private Button focus;
	private ImageView photo;
	private Button on_focus;           //关注按钮
	private Button fans;
	/**
	 * HTML snippets rebuilt from shopInfo and rendered into the counter buttons with
	 * Html.fromHtml.
	 */
	private String fans_text,collect_text,focus_text,broadcast_text;
	private Button collect;
	private Button sendMessage;
	private Button btn_release;	//对该店的消息评论
	private String corpid;
	
	public UserInfo shopInfo;
	public Corps corpdetail;
	public	ImageLoader imageLoader;							//图片加载机制操作对象
	/**
	 * Page number sent with the first topic list request.
	 */
	private static String FIRST_PAGE = "1"; //第一页话题
	public Bitmap bitmap = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.corp);
		super.onCreate(savedInstanceState);
		
		imageLoader = new ImageLoader(getApplicationContext());
		
		adaptScreen(R.id.user);
		initTitle();
		initComponent();
		// init must come after initComponent, since it writes into the views found there.
		init();
	}//end onCreate
	
	public void initTitle()   //标题的初始化方法
	{
		back = (ImageView)findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);	
		btn_to_mainhall = (Button)findViewById(R.id.btn_to_mainhall);
		btn_to_mainhall.setOnClickListener(this);
	}//end initTitle
	
	public void initComponent()
	{
		focus = (Button)findViewById(R.id.foucs);			//关注，取消关注的按钮
		focus.setOnClickListener(this);
		auth = (TextView)findViewById(R.id.tv_corp_name);			//店名
		photo = (ImageView)findViewById(R.id.photo);		//头像
		corpConfirm = (ImageView)findViewById(R.id.img_crop_confirm);
		name = (TextView)findViewById(R.id.name);			//经纪人名字
		telephone = (TextView)findViewById(R.id.tv_crop_telephone);
		address = (TextView)findViewById(R.id.tv_corp_address);
		on_focus = (Button)findViewById(R.id.on_focus);	//关注度
		btn_corp_topic = (Button)findViewById(R.id.btn_corp_topic);	//广播度
		btn_corp_topic.setOnClickListener(this);
		fans = (Button)findViewById(R.id.fans);				//丝度
		collect = (Button)findViewById(R.id.collect);       //	经纪人优惠券
		collect.setOnClickListener(this);
		sendMessage = (Button)findViewById(R.id.send_message);		
		sendMessage.setOnClickListener(this);
		btn_release = (Button)findViewById(R.id.btn_release);		
		btn_release.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		if( v == back){
			finish();
		}
		else if(v == focus){
			// A null user or a user id of 0 is treated as not logged in.
			if(UserConnect.user == null || UserConnect.user.getUserid() == 0){
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
			else{
				// The button's own label holds the follow state: "加关注", set by init or by handler
				// case 2, means not yet following, so this adds; any other label cancels.
				if(focus.getText().equals("加关注")){
					String attentionId = String.valueOf(shopInfo.getUserid());
					HttpRequest.addAttention(this, String.valueOf(UserConnect.user.getUserid()),attentionId , UserConnect.key, false);
				}
				else{
					String attentionId = String.valueOf(shopInfo.getUserid());
					HttpRequest.cancelAttention(this, String.valueOf(UserConnect.user.getUserid()), attentionId, UserConnect.key, false);
				}
			}
		}else if(v == btn_to_mainhall){
			
			Intent intent = new Intent(this,Main.class);
			startActivity(intent);
		}else if(v == sendMessage){
			if(UserConnect.user == null || UserConnect.user.getUserid() == 0){
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
			else{
				Intent intent = new Intent();
				intent.setClass(this,SendMessage.class);
				intent.putExtra("recevierid", ""+shopInfo.getUserid()); //传递消息收件人(线下中人)
				startActivity(intent);
			}
		}else if(v == collect){
			// Requests this corp's coupons using corpdetail's user id and the shop nickname,
			// without a login check.
			HttpRequest.getCorpTickets(this,""+corpdetail.getUserid(),shopInfo.getNickname(),false,false);
		}
		else if(v == btn_corp_topic){
			if(UserConnect.user == null || UserConnect.user.getUserid() == 0){
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
			else{
				// Asks for the first page of this corp's topics on behalf of the logged-in user.
				HttpRequest.getTheTopicList(this, String.valueOf(UserConnect.user.getUserid()), ""+corpdetail.getUserid(), FIRST_PAGE, UserConnect.key,false,true);
			}
		}else if(v == btn_release){
			Intent intent = new Intent(this,TaSendMessage.class);
			System.out.println("@name = " + shopInfo.getNickname());
			// Prefills the reply with "@", the shop nickname and a trailing space, passed under
			// the extra "TaName".
			intent.putExtra("TaName", "@"+shopInfo.getNickname() + " ");
			startActivity(intent);
		}
	}//end v(click)
	
	/**
	 * 注册处理请求结果的Handler。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so replies to this page's requests reach refleshHandler.
		HttpRequest.setHandler(refleshHandler);
	}
	/**
	 * 初始化电影城页面数据。
	 */
	public void init()
	{
		// Takes the current ShopConnect references; init runs again on message 0 and picks up
		// whatever they hold at that time.
		shopInfo = ShopConnect.shopInfo;
		corpdetail = ShopConnect.corpdetail;
		// The confirm badge is shown only when realflag is the string "1"; putting the literal
		// first keeps a null flag from throwing.
		if(shopInfo != null && "1".equals(shopInfo.getRealflag()))
		{
			corpConfirm.setVisibility(View.VISIBLE);
		}
		if(shopInfo != null){
			// A positive attentiontype means the user already follows this shop, so the button
			// offers to cancel.
			if(shopInfo.getAttentiontype()>0){
				focus.setText("取消关注");
			}else{
				focus.setText("加关注");
				}
			// Each counter shows its number on the first line and its label on the second, sized
			// and coloured through the font markup.
			broadcast_text = "<font size = 4 color=#0caada>"+shopInfo.getTopic()+"</font><br/>"+"广播";
			focus_text = "<font size = 4 >"+shopInfo.getFollow()+"</font><br/>"+"关注";
			fans_text = "<font size = 4 >"+shopInfo.getFans() +"</font><br/>"+"粉丝";
			collect_text = "<font size = 4 color=#0caada>"+shopInfo.getTicketnum()+"</font><br/>"+"发布的优惠劵";
			on_focus.setText(Html.fromHtml(focus_text));
			btn_corp_topic.setText(Html.fromHtml(broadcast_text));
			fans.setText(Html.fromHtml(fans_text));
			collect.setText(Html.fromHtml(collect_text));
			name.setText(shopInfo.getNickname()); 
			// Telephone, address and photo come from corpdetail, read inside the shopInfo null
			// check.
			telephone.setText(corpdetail.getCorp_tel()); 
			address.setText(corpdetail.getAddress()); 
			auth.setText(shopInfo.getNickname()); 
			imageLoader.DisplayImage(corpdetail.getSimage(), photo);
		}
	
	}//end init
	
	/**
	 * 处理好友操作的回馈。
	 */
	private  Handler refleshHandler = new  Handler(){
		// Scratch value holding the fan count that is about to be displayed.
		int fanCount;
		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){
			case 0:
				init();
				break;
			case 1:
				// Shows the increased count and stores it back; for example 5 fans shows 6 and
				// shopInfo then holds 6, so a later unfollow shows 5 again.
				fanCount = shopInfo.getFans()+1;
				fans_text = "<font size = 4 color=#0caada>"+fanCount+"</font><br/>"+"粉丝";
				fans.setText(Html.fromHtml(fans_text));
				shopInfo.setFans(shopInfo.getFans()+1);
				focus.setText("取消关注");
				break;
			case 2:
				// Mirror of case 1 after an unfollow: the displayed and stored count drop by one
				// and the label returns to the follow text.
				fanCount = shopInfo.getFans()-1;
				fans_text = "<font size = 4 color=#0caada>"+fanCount+"</font><br/>"+"粉丝";
				fans.setText(Html.fromHtml(fans_text));
				shopInfo.setFans(shopInfo.getFans()-1);
				focus.setText("加关注");
				break;
				
			default:
				break;
		}
		}
	};

}//end class
