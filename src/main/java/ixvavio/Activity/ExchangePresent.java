/*
 * Collects shipping details and a payment password for redeeming one present, checks them, and
 * submits the exchange through HttpRequest. onCreate reads the present id and its score from the
 * launching intent, builds the form, then hands the activity's handler to HttpRequest. onClick
 * runs the checks in a fixed order and stops at the first failure with a single warning dialog.
 * exchangeGift is called only when every check passes. The handler treats message code 0 as a
 * finished exchange and closes the screen once the user dismisses the dialog.
 */
package ixvavio.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

public class ExchangePresent extends IxvavioActivity {
	private EditText name;
	private EditText et_password;
	private EditText phone;
	private EditText address;
	private EditText postcode;
	private Button cancel = null;
	private Button confirm = null;
	private TextView integral = null;

	/**
	 * Both extras are kept as the raw strings passed in, and presentScore is shown and sent back
	 * without conversion.
	 */
	private String presentid;
	private String presentScore;
	private Intent intent = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchange_present);
		intent = this.getIntent();
		presentid = intent.getStringExtra("presentid");
		// Both extras must be read before initComment, because it writes presentScore into the
		// integral view; a missing extra leaves its field null.
		presentScore = intent.getStringExtra("presentScore");

		initComment();
		// The handler is passed to HttpRequest here, before onClick can send any request.
		HttpRequest.setHandler(handler);
	}

	public void initComment() {
		name = (EditText) findViewById(R.id.name);
		// Each of the five fields gets the same listener, differing only in which view's window
		// token is used to close the soft keyboard.
		name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点，则需要隐藏键盘
					InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(name.getWindowToken(), 0);
				}
			}
		});
		et_password = (EditText) findViewById(R.id.et_password);
		et_password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点，则需要隐藏键盘
					InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(et_password.getWindowToken(),
							0);
				}

			}
		});
	
		phone = (EditText) findViewById(R.id.phone);
		phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点，则需要隐藏键盘
					InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(phone.getWindowToken(), 0);
				}
			}
		});
		address = (EditText) findViewById(R.id.address);
		address.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点，则需要隐藏键盘
					InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(address.getWindowToken(), 0);
				}
			}
		});

		postcode = (EditText) findViewById(R.id.postcode);
		postcode.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点，则需要隐藏键盘
					InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(postcode.getWindowToken(), 0);
				}
			}
		});
		integral = (TextView) findViewById(R.id.integral);
		// Shows the required score exactly as received in the intent extra.
		integral.setText(presentScore);

		cancel = (Button) findViewById(R.id.cancel);
		// Both buttons share this activity as their listener, and onClick tells them apart by
		// reference.
		cancel.setOnClickListener(this);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Cancel finishes without sending anything; the checks below run only for the confirm
		// button.
		if (v == cancel) {
			finish();
		}
		if (v == confirm) {
			// The name and the address are checked after trimming; the phone pattern admits no
			// spaces.
			if (name.getText().toString().trim().length() == 0) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "收货人姓名不能为空",
						null);
			} else if (et_password.getText().toString().trim().length() < 6) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "支付密码不能小于6位",
						null);
			} else if (et_password.getText().toString().trim().length() > 20) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "支付密码不能大于20位",
						null);
			} else if (phone.getText().length() == 0) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "手机号码不能为空",
						null);
			} else if (!Pattern.compile("(^\\d{6,15}$)")
					.matcher(phone.getText().toString()).matches()) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "无效的手机号码",
						null);
			} else if (address.getText().toString().trim().length() == 0) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "详细地址不能为空",
						null);
			} else if (postcode.getText().length() != 6) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "邮政编码必须为6位",
						null);
			} else if (!Pattern.compile("^[1-9]\\d{5}$")
					.matcher(postcode.getText().toString()).matches()) {
				IxvavioSystemWarn.SystemDialogWarn(this, "系统提示", "无效的邮政编码",
						null);
			} else {

				// Arguments in order: user id, score, password, present id, address, name, phone,
				// postcode and the key held in UserConnect, each turned into a String by appending
				// "".
				HttpRequest.exchangeGift(this, UserConnect.user.getUserid()
						+ "", presentScore, et_password.getText() + "",
						presentid, address.getText() + "", name.getText() + "",
						phone.getText() + "", postcode.getText() + "",
						UserConnect.key);

			}
		}
	}

	public boolean checkString(String phoneNumber) {
		String expression = "^(\\d{11})$";
		return phoneNumber.matches(expression);
	}

	public Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Only code 0 is handled; any other code is ignored and the form stays open.
			case 0:
				new AlertDialog.Builder(ExchangePresent.this).setTitle("提示")
						.setMessage("兑换成功")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Pressing the dialog button finishes the activity and returns to
								// the previous screen.
								finish();
								
							}
						}).show();
				
				break;
			}
		}
	};
}
