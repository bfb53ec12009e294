/*
 * Collects email, nickname, password and gender for a new account, checks them locally, and sends
 * them through HttpRequest.register along with a token and a third-party name taken from the
 * launching Intent. onCreate reads those extras and then calls init, which binds the views and
 * listeners. onClick runs formatInput and sends the request only when every check passes, using
 * the gender field that onCheckedChanged keeps up to date.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixvavio.service.HttpRequest;
import ixvavio.view.IxvavioActivity;

public class Register extends IxvavioActivity implements RadioGroup.OnCheckedChangeListener{
	private EditText email,password,nickname;//昵称
	private RadioGroup radiogroup;
	private RadioButton man, woman;
	private ImageView title_left_btn;
	private Button register_btn;
	
	private Pattern pattern;
	private Matcher matcher;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private String gender = "1";//默认是男
	private String strAccessToken = "";
	private String thirdPartyName = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so these two calls cannot
		// swap; here the layout is also set before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		super.onCreate(savedInstanceState);
		adaptScreen(R.id.register);
		Intent intent = getIntent();
		// getStringExtra returns null for an absent extra, so in that case the empty-string
		// defaults become null, and that null is passed unchanged to HttpRequest.register.
		strAccessToken = intent.getStringExtra("strAccessToken");
		thirdPartyName = intent.getStringExtra("thirdPartyName");
		// 初始化
		init();
	}

	private void init() {
		email=(EditText)findViewById(R.id.email);
		email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
				}

			}
		});
		password=(EditText)findViewById(R.id.password);
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
				}

			}
		});
		nickname = (EditText) findViewById(R.id.name);
		nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nickname.getWindowToken(), 0);
				}
				
			}
		});
			
		register_btn=(Button)findViewById(R.id.registers_btn);
		register_btn.setOnClickListener(this);
		radiogroup=(RadioGroup)findViewById(R.id.radioGroup);
		radiogroup.setOnCheckedChangeListener(this);
		
		title_left_btn=(ImageView)findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		man=(RadioButton)findViewById(R.id.sex_man);
		// man is assigned before this call and woman after it, so if the group reports this check
		// to onCheckedChanged, the first branch matches without reading woman and gender stays
		// "1".
		man.setChecked(true);
		woman=(RadioButton)findViewById(R.id.sex_woman);
	}

	public void onClick(View v) {
		if(v==register_btn){
			//发送http请求注册
			if(formatInput()==true){
				// Only the email is trimmed; nickname and password go out exactly as typed, so
				// spaces count toward the password length checked in formatInput.
				HttpRequest.register(Register.this,
						email.getText().toString().trim(), nickname.getText().toString(), password.getText().toString(), gender, strAccessToken, thirdPartyName);
			}
			
			
		}else if(v==title_left_btn){
			//返回
			finish();
		}
	}

	/**
	 *   检查输入
	 * @return 输入是否有效
	 */
	private boolean formatInput() {
		// The checks run in a fixed order and stop at the first failure, so each tap shows at most
		// one dialog: empty email, email format, empty nickname, blocked words, then password
		// length, which must be 6 to 20 characters inclusive.
		boolean flag=true;
		if(email.getText().length()==0){
			IxvavioSystemWarn.SystemDialogWarn(Register.this, "系统提示", "邮箱不能为空",
					null);
			flag=false;
		}else if(validate(email.getText().toString().trim())==false){
			// The empty check above uses the untrimmed text, so an email made only of spaces
			// passes it and is rejected here instead, because the trimmed string is empty.
			IxvavioSystemWarn.SystemDialogWarn(Register.this, "系统提示", "邮箱格式不正确",
					null);
			flag=false;
		}else if(nickname.getText().length()==0){
			IxvavioSystemWarn.SystemDialogWarn(Register.this, "系统提示", "昵称不能为空",
					null);
			flag=false;
		}else if(checkName()==true){
			IxvavioSystemWarn.SystemDialogWarn(Register.this, "系统提示", "该昵称包含敏感词汇,请更换昵称",
					null);
			flag=false;
		
		}else if(password.getText().length()<6){
			
			IxvavioSystemWarn.SystemDialogWarn(Register.this, "系统提示", "密码长度不能少于6位",
					null);
			flag=false;
		}else if(password.getText().length()>20){
			
			IxvavioSystemWarn.SystemDialogWarn(Register.this, "系统提示", "密码长度不能大于20位",
					null);
			flag=false;
			
		}
		return flag;
	}
	
	/**
	 * 校验邮箱格式
	 * 
	 * @param address 邮箱地址
	 * @return 是否符合邮箱格式
	 */
	public boolean validate(final String address) {

		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(address);
		return matcher.matches();

	}
	
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == man.getId()) {
			
			gender = "1";
		} else if (checkedId == woman.getId()) {
			gender = "0";
			
		}
		
	}

	public boolean checkName() {
		// Returns true when the untrimmed nickname contains either of the two fixed substrings
		// anywhere, and formatInput then refuses to register.
		boolean flag = false;
		if (nickname.getText().toString().contains("酷推")
				|| nickname.getText().toString().contains("格局")) {
			flag = true;
		}
		return flag;
}
}
