/*
 * Login screen with email and password fields, a remember checkbox, Sina and QQ entry points, and
 * a register button. Tapping login runs formatInput. Only when both trimmed fields are non-empty
 * does it call HttpRequest.login with the trimmed values and the checkbox state. The third-party
 * entries store the chosen party in ConfigUtil before they open AuthorizationAct. adaptScreen
 * overrides the IxvavioActivity hook and sets the top padding of a given layout by screen style.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixvavio.service.HttpRequest;
import ixvavio.util.ConfigUtil;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MobileScreen;

public class Login extends IxvavioActivity implements OnClickListener {
	private EditText username;
	private EditText password;
	private Button btnLogin;
	private Button btnRegister;
	private ImageView back;
	private CheckBox remember;
	private View other;
	private LinearLayout sina;
	private LinearLayout tencent;
	/**
	 * The default of 45 is kept for any screen style that adaptScreen does not match.
	 */
	private int content_paddingTop = 45;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// The window feature and content view are set before super.onCreate. The feature request
		// must come before setContentView.
		super.onCreate(savedInstanceState);
		initComponent();
	}
	
	/**
	 * Maps the screen style to a top padding for layoutId, for example "WVGA800" gives 81 and
	 * "QVGA" gives 0. Unlisted styles keep the current value of content_paddingTop.
	 */
	@Override
	public void adaptScreen(int layoutId)
	{
		String screenStr = MobileScreen.getScreenStyle(this);
		
		if(screenStr.equals("QVGA"))
		{
			content_paddingTop = 0;
		}
		else if(screenStr.equals("HVGA"))
		{
			content_paddingTop = 40;
		}
		else if(screenStr.equals("WVGA800"))
		{
			content_paddingTop = 81;
		}
		else if(screenStr.equals("WVGA854"))
		{
			content_paddingTop = 77;
		}
		this.findViewById(layoutId).setPadding(0,content_paddingTop,0,0);
	}
	

	public void initComponent() {
		this.username = (EditText) this.findViewById(R.id.email);
		this.username.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the soft keyboard once the field loses focus, so moving between fields
				// does not leave it open.
				if(!hasFocus) {
					InputMethodManager imm = (InputMethodManager)Login.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(username.getWindowToken(), 0); 
				}
			}
		});

		this.password = (EditText) this.findViewById(R.id.password);
		this.password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					InputMethodManager imm = (InputMethodManager)Login.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
				}
			}
		});
		
		this.remember = (CheckBox) this.findViewById(R.id.remember);
		// Checked by default; its state is read only at login time and passed to
		// HttpRequest.login.
		this.remember.setChecked(true);
		this.back = (ImageView)this.findViewById(R.id.title_left_btn);
	
		this.back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Login.this.finish();
			}	
		});

		this.sina = (LinearLayout) this.findViewById(R.id.sina);
		// The tag becomes the current weibo value in ConfigUtil. The Sina data and bind party are
		// set before the authorization screen starts, so that screen sees them when it opens.
		sina.setTag("sina");
		sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigUtil conf = ConfigUtil.getInstance();
				String curWeibo = String.valueOf(v.getTag());
				conf.setCurWeibo(curWeibo);
				conf.initSinaData();
				ConfigUtil.setBIND_PARTY("sina");
				Intent intent = new Intent(Login.this, AuthorizationAct.class);
				Login.this.startActivity(intent);
			}
		});

		this.tencent = (LinearLayout) this.findViewById(R.id.tencent);
		// Same flow as Sina, with the tag "qq" and the QQ data set up instead.
		tencent.setTag("qq");
		tencent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigUtil conf = ConfigUtil.getInstance();
				String curWeibo = String.valueOf(v.getTag());
				conf.setCurWeibo(curWeibo);
				conf.initQqData();
				ConfigUtil.setBIND_PARTY("qq");
				Intent intent = new Intent(Login.this, AuthorizationAct.class);
				Login.this.startActivity(intent);
			}
		});

		this.btnLogin = (Button) this.findViewById(R.id.login_btn);
		this.btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation and the request both use trimmed text, so input made only of spaces
				// is rejected before any request is sent.
				if(formatInput()) {
					HttpRequest.login(Login.this, username.getText().toString().trim(), 
							password.getText().toString().trim(), false, remember.isChecked());
				}
			}
		});
		
		this.btnRegister = (Button)this.findViewById(R.id.register_btn);
		this.btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login.this, Register.class);
				Login.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * Checks the email first and shows at most one dialog per tap. If both fields are empty, only
	 * the email message appears and false is returned.
	 */
	private boolean formatInput() {
		boolean flag = true;
		if (this.username.getText().toString().trim().length() == 0) {
			IxvavioSystemWarn.SystemDialogWarn(Login.this, "系统提示", "邮箱输入不能为空", null);
			flag = false;
		} else if (this.password.getText().toString().trim().length() == 0) {
			IxvavioSystemWarn.SystemDialogWarn(Login.this, "系统提示", "密码输入不能为空", null);
			flag = false;
		}
		return flag;
	}
}
