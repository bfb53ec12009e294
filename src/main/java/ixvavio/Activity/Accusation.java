/*
 * Lets a logged-in user report a coupon. onCreate reads corpid and ticketid from the launching
 * intent, and the send button submits the trimmed reason through HttpRequest along with the user
 * id and UserConnect.key. onResume registers the local handler with HttpRequest, and message 0
 * closes the screen.
 */
package ixvavio.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

/* 举报优惠券: 由Ticket在登录后打开, extras为corpid和ticketid */
public class Accusation extends IxvavioActivity implements View.OnClickListener {
	private ImageView back;
	private EditText reason;
	private Button send;
	private String corpid, ticketid;

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accusation_message);
		super.onCreate(savedInstanceState);
		corpid = getIntent().getStringExtra("corpid");
		ticketid = getIntent().getStringExtra("ticketid");
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		reason = (EditText) findViewById(R.id.EditText01);
		send = (Button) findViewById(R.id.Button01);
		send.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == send) {
			// Trimmed first, so a reason made only of spaces counts as empty and is rejected
			// locally without a request.
			String message = reason.getText().toString().trim();
			if (message.length() == 0) {
				IxvavioSystemWarn.SystemDialogWarn(this, "", "举报理由不能为空", null);
			} else {
				// UserConnect.user is dereferenced without a check, so a logged-in user is a
				// precondition. The numeric userid becomes a string by concatenation.
				HttpRequest.accusationMessage(this, UserConnect.user.getUserid() + "", corpid, ticketid, message,
						UserConnect.key);
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Registered again on every resume so that results reach this screen after another
		// activity has installed its own handler.
		HttpRequest.setHandler(handler);
	}

	// 0: 举报成功, 回到优惠券详情
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				finish();
			}
		}
	};
}
