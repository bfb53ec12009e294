/*
 * Runs the "more" screen: a search box whose radio group picks ticket or user search, login and
 * logout, weibo binding, the gift list, static info pages and an update check. onClick tells taps
 * apart by comparing the tapped view to stored references and starts HttpRequest calls or other
 * activities. Request results come back as messages to hanler, which onResume registers with
 * HttpRequest: what 0 builds and shows the weibo choice dialog, and what 1 compares version names
 * and may offer a download. Login state is read from the shared static UserConnect.user, and a
 * null user or a user id of 0 counts as logged out.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

import ixvavio.entity.UserInfo;
import ixvavio.entity.Version;
import ixvavio.logic.ServerFunction;
import ixvavio.service.HttpConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.ConfigUtil;
import ixvavio.view.IxvavioActivity;

public class More extends IxvavioActivity implements 
			RadioGroup.OnCheckedChangeListener{
	/**
	 * Row views that onClick matches by reference, so each one must be assigned in init before a
	 * tap can be recognised.
	 */
	private View ll_userinfo_btn, ll_change_city, ll_id_management, ll_bind_weibo, ll_about_ixvavio,
			ll_service_requirement, ll_disclaimer, ll_score_market, ll_rank, ll_gift_pocket,
			ll_service_animhelp,ll_check_update,ll_feedback;
	
	private ImageView back,img_search_btn;
	private EditText et_search;
	private RadioGroup radioGroup;
	private RadioButton rb_search_ticket,rb_search_user;
	private String input;
	/**
	 * Starts at SEARCH_TICKET, which agrees with rb_search_ticket being checked in init.
	 */
	private int searchType = 2;
	private int SEARCH_USER = 1;
	private int SEARCH_TICKET = 2;
	private TextView tv_cityname, tv_loginstate,tv_username;
	/**
	 * Page number sent as a string to the paged requests; a search or list always starts at page 1
	 * from this screen.
	 */
	private String FIRST_PAGE = "1";
	
	/**
	 * Labels for the weibo choice dialog. Index 0 is Sina and index 1 is Tencent, matching the
	 * which cases in showBlogDialog, and initBindType rewrites both entries before each showing.
	 */
	private CharSequence[] cs = {"新浪微博","腾讯微博"};
	private Version version = new Version();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		init();
	}

	/**
	 * Every findViewById here depends on setContentView having already run in onCreate.
	 */
	public void init() {
		ll_check_update = findViewById(R.id.ll_check_update);
		ll_check_update.setOnClickListener(this);
		
		ll_userinfo_btn = findViewById(R.id.ll_userinfo_btn);
		ll_userinfo_btn.setOnClickListener(this);
		
		ll_change_city = findViewById(R.id.ll_change_city);
		
		ll_id_management = findViewById(R.id.ll_id_management);
		ll_id_management.setOnClickListener(this);

		ll_bind_weibo = findViewById(R.id.ll_bind_weibo);
		ll_bind_weibo.setOnClickListener(this);

		ll_about_ixvavio = findViewById(R.id.ll_about_ixvavio);
		ll_about_ixvavio.setOnClickListener(this);

		ll_score_market = findViewById(R.id.ll_score_market);
		ll_score_market.setOnClickListener(this);

		ll_gift_pocket = findViewById(R.id.ll_gift_pocket);
		ll_gift_pocket.setOnClickListener(this);

		ll_rank = findViewById(R.id.ll_rank);
		ll_rank.setOnClickListener(this);

		ll_service_requirement = findViewById(R.id.ll_service_requirement);
		ll_service_requirement.setOnClickListener(this);

		ll_disclaimer = findViewById(R.id.ll_disclaimer);
		ll_disclaimer.setOnClickListener(this);
		
		ll_service_animhelp = findViewById(R.id.ll_service_animhelp);
		ll_service_animhelp.setOnClickListener(this);
		
		et_search = (EditText) findViewById(R.id.et_search);
		// Hides the soft keyboard whenever the search box loses focus.
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}
		});

		img_search_btn = (ImageView) findViewById(R.id.img_search_btn);
		img_search_btn.setOnClickListener(this);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		// The listener is attached before setChecked below, so checking the ticket button goes
		// through onCheckedChanged and sets searchType.
		radioGroup.setOnCheckedChangeListener(this);
		rb_search_ticket = (RadioButton)findViewById(R.id.rb_search_ticket);
		rb_search_ticket.setChecked(true);
		rb_search_user = (RadioButton)findViewById(R.id.rb_search_user);
		
		tv_loginstate = (TextView) findViewById(R.id.tv_loginstate);
		tv_cityname = (TextView) findViewById(R.id.tv_cityname);

		tv_username = (TextView) findViewById(R.id.tv_username);
	}

	@Override
	public void onClick(View v) {
		if (v == ll_userinfo_btn) {
			// Logged-in test used by several branches: the user must be non-null and have a
			// non-zero id.
			if (UserConnect.user != null && UserConnect.user.getUserid() != 0L) {
				// Passes the current user's id for both id arguments.
				HttpRequest.getUserInfo(this, UserConnect.user.getUserid() + "",
						UserConnect.user.getUserid() + "", true, false);
			} else {
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
		} else if (v == back) {
			finish();
		} else if (v == img_search_btn) {
			// Concatenating with "" turns the Editable into a String. User search sends it
			// untrimmed, while ticket search trims it.
			input = et_search.getText() + "";
			if (searchType == SEARCH_USER) {
				HttpRequest.searchUser(this, input, FIRST_PAGE, true, false);
			} else if (searchType == SEARCH_TICKET) {
				
				// Sends the trimmed text with three empty strings and the stored UserConnect
				// latitude and longitude, starting at page 1.
				HttpRequest
						.searchTicketResult(this, input.trim(), "", "", "",
								UserConnect.lat, UserConnect.lon,
								FIRST_PAGE, true, false);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		} else if (v == ll_bind_weibo) {
			//绑定微博
			if (UserConnect.user != null && UserConnect.user.getUserid() != 0L) {
				// The bind dialog itself is built later, in hanler's what 0 branch.
				HttpRequest.getPartyBindType(this,
						UserConnect.user.getUserid() + "", false);
			} else {
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
		} else if (v == ll_about_ixvavio) {
			Intent intent = new Intent(this, AboutIxvavio.class);
			startActivity(intent);
		} else if (v == ll_service_requirement) {
			Intent intent = new Intent(this, ServiceRequirement.class);
			startActivity(intent);
		} else if (v == ll_disclaimer) {
			Intent intent = new Intent(this, Disclaimer.class);
			startActivity(intent);
		} else if (v == ll_score_market) {
			Intent intent = new Intent(this, IntegralMall.class);
			startActivity(intent);
		} else if (v == ll_rank) {
			Intent intent = new Intent(this, Rank.class);
			startActivity(intent);
		} else if (v == ll_gift_pocket) {
			if (UserConnect.user != null && UserConnect.user.getUserid() != 0L) {
				HttpRequest.getMyPresent(this,
						UserConnect.user.getUserid() + "", FIRST_PAGE, UserConnect.key, false);
			} else {
				ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
			}
		} else if (v == ll_id_management) {
			if (UserConnect.user != null && UserConnect.user.getUserid() != 0L) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("是否要注销此账号")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Zeroes the id on the old object before replacing it, so any
									// code still holding that object also fails the non-zero-id
									// logged-in test.
									UserConnect.user.setUserid(0L);
									UserConnect.user = new UserInfo();
									tv_loginstate.setText("我要登录");
									ServerFunction.forget(More.this);
									
									tv_username.setVisibility(View.GONE);
								}
							}).setNegativeButton("取消", null).create().show();
			} else {
				Intent intent = new Intent(this, Login.class);
				startActivity(intent);
			}
		} else if (v ==  ll_service_animhelp){
			Intent intent = new Intent(this, AnimationForHelp.class);
			startActivity(intent);
		}else if (v == ll_check_update){
			// The reply is handled in hanler's what 1 branch, which replaces the version field.
			HttpRequest.getVersion(this,version);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to a search type. Any other id leaves searchType unchanged.
		if (checkedId == rb_search_ticket.getId()) {
			searchType = SEARCH_TICKET;
		} else if (checkedId == rb_search_user.getId()) {
			searchType = SEARCH_USER;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// 给HttpRequest设置handler，以便接收请求结果的消息
		HttpRequest.setHandler(hanler);
		// Labels are refreshed on each resume because login or logout may have happened on another
		// screen.
		if(UserConnect.user != null && UserConnect.user.getUserid() != 0L){
			String nickname = UserConnect.user.getNickname();
			tv_loginstate.setText("退出登录");
			tv_username.setText(nickname);
			tv_username.setVisibility(View.VISIBLE);
		} else {
			tv_loginstate.setText("我要登录");
			tv_username.setVisibility(View.GONE);
		}
	}
	
	public Handler hanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//绑定的微博选择
				initBindType();
				//显示微博选择框
				showBlogDialog();
				break;
			case 1:
				//版本更新
				Bundle bund = msg.getData();
				version = (Version) bund.get("version");
				System.out.println("sdsa"+version.getUrl());
				//版本相同时提示已是最新版本，否则调用findNewVersion
				PackageManager manager;
				PackageInfo info = null;
				manager = getPackageManager();
				try {
					info = manager.getPackageInfo(getPackageName(), 0);
					String name = info.versionName;
					// Exact string equality, so any difference at all offers the update. For
					// example, installed "1.2" against server "1.3" opens the download prompt, and
					// installed "1.3" against server "1.2" does too.
					if(name.equals(version.getVersion())){
						IxvavioSystemWarn.SystemDialogWarn(More.this,"", "你当前的版本已经是最新版本", null);
					}else{
						String url = version.getUrl();
						findNewVersion(More.this, "检测到最新版本，请及时更新！", url);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * Shows a horizontal progress dialog, then downloads on a worker thread through
	 * HttpConnect.getFileFromServer, which is given the dialog. After a 3-second pause it starts
	 * the installer and dismisses the dialog. On any exception the failure warning is posted with
	 * runOnUiThread, because a dialog has to be shown from the UI thread.
	 */
	protected void downLoadApk(final String url) {
		final ProgressDialog pd;  // 进度条对话框  
        pd = new  ProgressDialog(this );  
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
        pd.setMessage("正在下载更新" );  
        pd.show();  
		new Thread(){
			public void run(){
				try {
					File file = HttpConnect.getFileFromServer(url, pd);
					sleep(3000);
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					runOnUiThread(new Runnable() {
						public void run() {
							IxvavioSystemWarn.SystemDialogWarn(More.this, "", "下载失败，请稍候再试", null);
						}
					});
				}
				
			}
		}.start();
		
	}

	/**
	 * An ACTION_VIEW intent with the package-archive MIME type hands the downloaded file to the
	 * system installer.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
		
	}

	/**
	 * Confirming with "是" starts downLoadApk with the given url. Cancel only closes the dialog.
	 */
	public void findNewVersion(Activity context,String message,final String url) {
		new AlertDialog.Builder(context)
						.setTitle("系统提示")
						.setMessage(message)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										downLoadApk(url);
									}
								}).setNegativeButton("取消", null).create().show();
	}
	
	/**
	 * A non-null Sina or QQ user id marks that entry as bound. UserConnect.user must be non-null
	 * here.
	 */
	public void initBindType(){
		if(UserConnect.user.getSinauserid() != null ){
			cs[0] = "新浪微博(已绑定)";
		}else{
			cs[0] = "新浪微博(未绑定)";
		}
		if(UserConnect.user.getQquserid() != null){
			cs[1] = "腾讯微博(已绑定)";
		}else{
			cs[1] = "腾讯微博(未绑定)";
		}
	}
	/**
	 * The tapped index selects the party. It loads that party's config, records the name in
	 * ConfigUtil.setBIND_PARTY and opens AuthorizationAct. Any index other than 0 or 1 does
	 * nothing.
	 */
	public void showBlogDialog(){
		final ConfigUtil conf = ConfigUtil.getInstance();
		new AlertDialog.Builder(this)
		.setTitle("选择微博")
		.setItems(cs, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					conf.initSinaData();
					ConfigUtil.setBIND_PARTY("sina");
					Intent intent = new Intent(More.this,AuthorizationAct.class);
					startActivity(intent);
					break;
				case 1:
					conf.initQqData();
					ConfigUtil.setBIND_PARTY("qq");
					Intent intent1 = new Intent(More.this,AuthorizationAct.class);
					startActivity(intent1);
					break;
				default:
					break;
				}
				System.out.println("you have been choose "+which);
				
			}
		})
		.show();
	}
}
