/*
 * Shows the profile of the user held in UserConnect.otherUser and offers follow, message, mention
 * and list actions on it. onCreate fills the views once from that object; button clicks start
 * HttpRequest calls or open other screens. The follow button's label records the current follow
 * state: init sets it, onClick reads it to choose between follow and unfollow, and refleshHandler,
 * registered with HttpRequest in onResume, flips it and adjusts the fan count when the server
 * confirms.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ixvavio.entity.UserInfo;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.logic.ServerFunction;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MobileScreen;

public class User extends IxvavioActivity implements View.OnClickListener
{
	/**
	 * Page number sent as text when requesting the first page of the follow, fan and topic lists.
	 */
	private String FIRST_PAGE = "1";
	private ImageView back;
	private Button btn_to_mainhall;
	private ImageView photo;
	private Button focus;
	private Button on_focus;
	private Button fans;
	private Button collect;
	private Button send_message;
	private Button btn_release;
	private Button topic;
	private TextView name;
	private TextView middleText;
	private TextView level;
	private TextView city;
	private TextView autograph;
	private ImageView gender;
	private String broadcast_text;
	private String focus_text;
	private String fans_text;
	private String collect_text;
	public ImageLoader imageLoader;
	public UserInfo otheruser;
	/**
	 * Top padding chosen by adaptScreen; it keeps its previous value for an unlisted screen style.
	 */
	private int content_paddingTop = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user);
		super.onCreate(savedInstanceState);
		// The loader must exist before init uses it to show the photo.
		imageLoader = new ImageLoader(this);
		initTitle();
		initComponent();
		// Runs after initComponent because it fills the views found there.
		init();
	}
	public void initComponent()
	{
		photo = (ImageView) findViewById(R.id.photo);
		focus = (Button) findViewById(R.id.foucs);
		focus.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		gender = (ImageView) findViewById(R.id.gender);
		level = (TextView) findViewById(R.id.tv_level);
		city = (TextView) findViewById(R.id.tv_location_city);
		autograph = (TextView) findViewById(R.id.autograph);
		
		middleText = (TextView)findViewById(R.id.title_middle_message);
		middleText.setText("个人信息");
		
		on_focus = (Button) findViewById(R.id.on_focus);
		on_focus.setOnClickListener(this);
		topic = (Button) findViewById(R.id.btn_topic);
		topic.setOnClickListener(this);
		fans = (Button) findViewById(R.id.fans);
		fans.setOnClickListener(this);
		collect = (Button) findViewById(R.id.collect);
		send_message = (Button) findViewById(R.id.send_message);
		send_message.setOnClickListener(this);
		btn_release = (Button) findViewById(R.id.btn_release);
		btn_release.setOnClickListener(this);
	}

	public void initTitle()
	{
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		btn_to_mainhall = (Button) findViewById(R.id.btn_to_mainhall);
		btn_to_mainhall.setOnClickListener(this);
	}
	public void init()
	{
		// Reads the shared profile object, which must be set before this screen starts.
		otheruser = UserConnect.otherUser;	
		imageLoader.DisplayImage(otheruser.getSimage(), photo);
		level.setText(otheruser.getLevel()+"");	
		city.setText(otheruser.getCity());
		autograph.setText(otheruser.getMydesc());
		name.setText(otheruser.getNickname());
		// Sex "1" shows the boy icon; any other value shows the girl icon.
		if(otheruser.getSex().equals("1"))
			gender.setImageResource(R.drawable.user_boy);
		else
			gender.setImageResource(R.drawable.user_girl);
		if(otheruser != null)
		{
			// An attention type above 0 means the profile is already followed; onClick later reads
			// this label to pick the action.
			if(otheruser.getAttentiontype() > 0)
				focus.setText("取消关注");
			else
				focus.setText("加关注");
		}
		
		// Each stat button shows its number coloured above its label, joined by a line break and
		// rendered through Html.fromHtml.
		broadcast_text = "<font size = 4 color=#0caada>"+otheruser.getTopic()+"</font><br/>广播";
		focus_text = "<font size = 4 color=#0caada>"+otheruser.getFollow()+"</font><br/>关注";
		fans_text = "<font size = 4 color=#0caada>"+otheruser.getFans()+"</font><br/>粉丝";
		collect_text = "<font size = 4 color=#0caada>"+otheruser.getRank()+"</font><br/>积分排名";
		on_focus.setText(Html.fromHtml(focus_text));
		topic.setText(Html.fromHtml(broadcast_text));
		fans.setText(Html.fromHtml(fans_text));
		collect.setText(Html.fromHtml(collect_text));
	}
	@Override
	public void adaptScreen(int layoutId)
	{
		// Example: HVGA gives 40 pixels of top padding and WVGA854 gives 77; QVGA and WVGA800 give
		// 0.
		String screen = MobileScreen.getScreenStyle(this);
		if(screen.equals("QVGA"))
		{
			content_paddingTop = 0;
		}
		else if(screen.equals("HVGA"))
		{
			content_paddingTop = 40;
		}
		else if(screen.equals("WVGA800"))
		{
			content_paddingTop = 0;
		}	
		else if(screen.equals("WVGA854"))
		{
			content_paddingTop = 77;
		}
		findViewById(layoutId).setPadding(0, content_paddingTop, 0, 0);	
	}

	@Override
	public void onClick(View v)
	{
		if (v == back)
			finish();
		else if(v == on_focus)
		{
			HttpRequest.getFocus(User.this, otheruser.getUserid()+"", FIRST_PAGE,true, false);
		}
		else if (v == fans)
		{
			HttpRequest.getFans(User.this, otheruser.getUserid()+"", FIRST_PAGE,false, false);
		}
		else if (v == send_message)
		{
			Intent intent = new Intent(this, SendMessage.class);
			intent.putExtra("recevierid",otheruser.getUserid()+"");
			startActivity(intent);
		}
		else if(v == focus)
		{
			// Following and unfollowing need a logged-in user with a nonzero id; otherwise the
			// user is asked to log in.
			if (UserConnect.user != null && UserConnect.user.getUserid() != 0)
			{
				// The action follows the button's current label, which init and refleshHandler
				// keep in line with the server's state.
				if (focus.getText().equals("加关注"))
				{
					String attentionId = otheruser.getUserid()+"";
					HttpRequest.addAttention(User.this,UserConnect.user.getUserid()+"",attentionId,UserConnect.key,false);
				} else
				{
					String attentionId = otheruser.getUserid()+"";
					HttpRequest.cancelAttention(User.this,UserConnect.user.getUserid()+"",attentionId,UserConnect.key,false);
				}
			}
			else
			{
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
		}
		else if(v == topic)
		{
			if (UserConnect.user != null && UserConnect.user.getUserid() != 0)
			{
				// Listing this profile's topics also requires login; the viewer's id, the
				// profile's id and the session key are sent together.
				HttpRequest.getTheTopicList(this,UserConnect.user.getUserid()+"",otheruser.getUserid()+"",FIRST_PAGE, UserConnect.key,false,true);
			} 
			else
			{
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
		}
		else if (v == btn_to_mainhall)
		{
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
		}
		else if(v == btn_release)
		{
			Intent intent = new Intent(this,TaSendMessage.class);
			// Opens the compose screen pre-filled with an @ mention of this user followed by a
			// space.
			intent.putExtra("TaName", "@"+otheruser.getNickname() +" ");
			startActivity(intent);
		}
	}

	/**
	 * what 1 follows a successful follow: with 10 fans the button shows 11, the stored count
	 * becomes 11 and the label switches to unfollow. what 2 does the reverse, and other values are
	 * ignored.
	 */
	private Handler refleshHandler = new Handler()
	{
		int count;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					count = otheruser.getFans()+1;
					fans_text = "<font size = 4 color=#0caada>"+count+"</font><br/>粉丝";
					fans.setText(Html.fromHtml(fans_text));
					otheruser.setFans(otheruser.getFans()+1);
					focus.setText("取消关注");
					break;
				case 2:
					count = otheruser.getFans()-1;
					fans_text = "<font size = 4 color=#0caada>"+count+"</font><br/>粉丝";
					fans.setText(Html.fromHtml(fans_text));
					otheruser.setFans(otheruser.getFans()-1);
					focus.setText("加关注");
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume so follow results reach this screen rather than the handler a
		// previous screen registered.
		HttpRequest.setHandler(refleshHandler);
	}
}
