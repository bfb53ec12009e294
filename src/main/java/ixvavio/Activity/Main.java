/*
 * Hosts the app's main screen as a tab host with five child activities, switched by a bottom radio
 * group rather than the tab indicators. onCreate reads the radio buttons before building the tabs,
 * because the group listener and the jump methods restyle those buttons. Three tabs are refused to
 * guests with a login prompt. A Handler given to ServerFunction lets other code switch to the
 * favorites tab or open Login. Location updates come through a map manager kept on the application
 * object: they are registered in onResume and removed in onPause. The back key asks for
 * confirmation before the process is ended.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;

import ixvavio.logic.ServerFunction;
import ixvavio.logic.SystemLoginSetting;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;

public class Main extends TabActivity {
	private static final String FIRST_PAGE = "1";
	private TabHost tabHost;
	/**
	 * Each tag is used both as the tab's id and as its indicator label, and setCurrentTabByTag
	 * depends on these exact values.
	 */
	private static final String TICKET_TAB = "ticket";
	private static final String FAVORITES_TAB = "favorites";
	private static final String BROADCASTING_TAB = "broadcast";
	private static final String PRIVATE_LETTER_TAB = "private_letter";
	private static final String MORE_TAB = "more";
	private RadioButton rd_ticket;
	private RadioButton rd_favoritess;
	private RadioButton rd_broadcasting;
	private RadioButton rd_private_letter;
	private RadioButton rd_more;
	private Resources res;
	private Drawable drawable;
	/**
	 * Latest fix from the location listener; both stay 0.0 until the first non-null location
	 * arrives.
	 */
	private double lat;
	private double lon;
	
	LocationListener mLocationListener = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
		// Creates the listener here, so that onResume, which runs after onCreate, has a non-null
		// listener to register.
		openGPS();
		
 
		// Must come before init(), because the check-change listener and the jump methods set
		// backgrounds on these rd_* fields.
		initRadioButton();
		init();
		autoLogin();
		// res is read by the listener and the jump methods; it is assigned before any user tap can
		// reach them.
		res = getResources();
		
		// Hands the Handler below to ServerFunction, so that what 0 and what 1 messages can switch
		// tabs or open Login.
		ServerFunction.setHandler(handler);
		
		// The first tab added is the one shown at start, so its button is given the selected icon
		// here.
		drawable = res.getDrawable(R.drawable.ico2_4);
		rd_ticket.setBackgroundDrawable(drawable);
		
	}

	/**
	 * 初始化
	 */
	public void init() {
		
		tabHost = this.getTabHost();
		TabHost.TabSpec ticketSpec = tabHost
				.newTabSpec(TICKET_TAB)
				.setIndicator(TICKET_TAB)
				.setContent(
						new Intent(this, Nearby.class));

		TabHost.TabSpec favSpec = tabHost
				.newTabSpec(FAVORITES_TAB)
				.setIndicator(FAVORITES_TAB)
				.setContent(
						new Intent(this, OurFavorites.class));
		
		TabHost.TabSpec braodSpec = tabHost.newTabSpec(BROADCASTING_TAB)
				.setIndicator(BROADCASTING_TAB)
				.setContent(new Intent(this, MainTopic.class));
		
		TabHost.TabSpec privateSpec = tabHost.newTabSpec(PRIVATE_LETTER_TAB)
				.setIndicator(PRIVATE_LETTER_TAB)
				.setContent(new Intent(this, TopicPrivateLetter.class));
		
		TabHost.TabSpec moreSpec = tabHost.newTabSpec(MORE_TAB)
				.setIndicator(MORE_TAB)
				.setContent(new Intent(this, More.class));		
		
		// The order of addTab sets the tab indexes; the ticket tab, added first, is the one
		// displayed initially.
		tabHost.addTab(ticketSpec);
		tabHost.addTab(favSpec);
		tabHost.addTab(braodSpec);
		tabHost.addTab(privateSpec);
		tabHost.addTab(moreSpec);
		
		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.rg_main_btns);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rd_ticket:
					tabHost.setCurrentTabByTag(TICKET_TAB);
					initIcon();
					drawable = res.getDrawable(R.drawable.ico2_4);
					rd_ticket.setBackgroundDrawable(drawable);
					rd_ticket.setChecked(true);
					break;
				case R.id.rd_favoritess:
					// No user object, or a userid of 0, is treated as not logged in. The button is
					// unchecked so that the highlight stays on the tab that is already showing.
					if(UserConnect.user==null||UserConnect.user.getUserid()==0){
						ServerFunction.notLoginedPublish(Main.this, "您还没有登录，是否现在登录？");
						rd_favoritess.setChecked(false);
					}else{
						jumpToFavorites();
					}
					
					break;
				case R.id.rd_broadcasting:
					if(UserConnect.user==null||UserConnect.user.getUserid()==0){
						ServerFunction.notLoginedPublish(Main.this, "您还没有登录，是否现在登录？");
						rd_broadcasting.setChecked(false);
					}else{
						jumpToMainTopic();
					}
					break;
					
				case R.id.rd_private_letter:
					if(UserConnect.user==null||UserConnect.user.getUserid()==0){
						ServerFunction.notLoginedPublish(Main.this, "您还没有登录，是否现在登录？");
						rd_private_letter.setChecked(false);
					}else{
						jumpToPrivateLetter();
					}
					break;
					
				case R.id.rd_more:
					tabHost.setCurrentTabByTag(MORE_TAB);
					initIcon();
					drawable = res.getDrawable(R.drawable.ico2_1);
					rd_more.setBackgroundDrawable(drawable);
					rd_more.setChecked(true);						
					break;
				}
			}
		});
	}

	/**
	 * 初始化RadioButton对象
	 */
	public void initRadioButton() {
		rd_ticket = (RadioButton) this.findViewById(R.id.rd_ticket);
		rd_favoritess = (RadioButton) this.findViewById(R.id.rd_favoritess);
		rd_broadcasting = (RadioButton) this.findViewById(R.id.rd_broadcasting);
		rd_private_letter = (RadioButton) this.findViewById(R.id.rd_private_letter);
		rd_more = (RadioButton) this.findViewById(R.id.rd_more);
	}

	/**
	 * 初始化Button icon
	 */
	public void initIcon() {
		// Puts all five buttons back to their unselected icon and unchecked state, so each jump
		// method only has to highlight its own button afterwards.
		drawable = res.getDrawable(R.drawable.ico_4);
		rd_ticket.setBackgroundDrawable(drawable);
		rd_ticket.setChecked(false);

		drawable = res.getDrawable(R.drawable.ico_2);
		rd_favoritess.setBackgroundDrawable(drawable);
		rd_favoritess.setChecked(false);

		drawable = res.getDrawable(R.drawable.broadcasting_ico1);
		rd_broadcasting.setBackgroundDrawable(drawable);
		rd_broadcasting.setChecked(false);
		
		drawable = res.getDrawable(R.drawable.private_letter_ico1);
		rd_private_letter.setBackgroundDrawable(drawable);
		rd_private_letter.setChecked(false);

		drawable = res.getDrawable(R.drawable.ico_1);
		rd_more.setBackgroundDrawable(drawable);
		rd_more.setChecked(false);
	}
	
	public void openGPS(){
		BMapApiApp app = (BMapApiApp)this.getApplication();
		// The manager lives on the Application, so it is built and initialised once with the app's
		// key and then shared; start() still runs on every call.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
            app.mBMapMan.init(app.mStrKey, new BMapApiApp.MyGeneralListener());
		}
		app.mBMapMan.start();			
		mLocationListener = new LocationListener(){ 
			@Override
			public void onLocationChanged(Location location) {
				// Null fixes are ignored, which leaves lat and lon at their previous values.
				if (location != null){
					String strLog = String.format(
							"您当前的位置:\r\n" + 
							"纬度:%f\r\n" +
							"经度:%f" ,
							location.getLatitude(), location.getLongitude());
					lat = location.getLatitude();
					lon = location.getLongitude();
					System.out.println(strLog);				
				}
			}
 
		};
	}	
		
	// 退出程序
	public void exit() {

		// Brings the home screen forward as a new task, then ends the whole process with
		// System.exit(0).
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		System.exit(0);

	}
	
	public void jumpToFavorites(){
		tabHost.setCurrentTabByTag(FAVORITES_TAB);
		initIcon();
		drawable = res.getDrawable(R.drawable.ico2_2);
		rd_favoritess.setBackgroundDrawable(drawable);
		rd_favoritess.setChecked(true);
	}
	
	public void jumpToMainTopic(){
		tabHost.setCurrentTabByTag(BROADCASTING_TAB);
		initIcon();
		drawable = res.getDrawable(R.drawable.broadcasting_ico2);
		rd_broadcasting.setBackgroundDrawable(drawable);
		rd_broadcasting.setChecked(true);
	}
	
	/**
	 * what 0 switches to favorites and what 1 opens Login; any other value is ignored.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				jumpToFavorites();
				break;
			case 1:
				jumpToLogin();
				break;
			}
		}
	};
	
	public void jumpToLogin(){
		Intent intent = new Intent(this, Login.class);
		startActivity(intent);
	}
	
	public void jumpToPrivateLetter(){
		tabHost.setCurrentTabByTag(PRIVATE_LETTER_TAB);
		initIcon();
		drawable = res.getDrawable(R.drawable.private_letter_ico2);
		rd_private_letter.setBackgroundDrawable(drawable);
		rd_private_letter.setChecked(true);		
	}
	
	
/**
 * 自动登录
 */
	private void autoLogin() {

	    SystemLoginSetting sls = new SystemLoginSetting(this);
		String[] userResult = sls.getEnable();
		// Login is attempted only when the stored settings return at least one entry and the first
		// two entries are both non-null; these two values are passed to HttpRequest.login with a
		// null context.
		if (userResult != null && userResult.length > 0){
			if(userResult[0]!=null && userResult[1]!=null){
				HttpRequest.login(null, userResult[0],userResult[1],true,true);
			}
		}
	}
	
	/**按返回键，退出提示
	 * @param event
	 */	
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the first ACTION_DOWN of BACK, with a repeat count of 0, opens the dialog, so
		// holding the key does not stack dialogs. Returning true consumes the key, so the default
		// back behaviour never finishes this activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			ExitApp(this);
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	 /**程序模拟退出
	  * @param app
	  * 
	  */
		public void ExitApp(Activity app){
			// Confirm calls exit(). Cancel has an empty handler, so the dialog just closes and the
			// app stays open.
			new AlertDialog.Builder(app).setTitle("退出酷推").setMessage("确定退出程序？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							exit();
						} 
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		}
		
		
		@Override
		protected void onPause() {
			BMapApiApp app = (BMapApiApp)this.getApplication();
			// Depends on openGPS having created mBMapMan; stops updates and the manager while the
			// screen is hidden.
			app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
			app.mBMapMan.stop();
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			BMapApiApp app = (BMapApiApp)this.getApplication();
			// Registers the listener built in openGPS and restarts the manager each time the
			// screen returns.
			app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
			app.mBMapMan.start();		
			super.onResume();
		}
}
