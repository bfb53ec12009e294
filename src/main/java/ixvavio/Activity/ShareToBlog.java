/*
 * Lets the user edit and share a prefilled coupon message. onCreate reads a "bundle" extra.
 * initComponent builds the text from the bundle's ticketname, cropname and ticketid plus the
 * Base64 form of the current user id. initTitle then picks the title and send action from the
 * bundle's "share" value. Only "sina" and "tencent" get a share_btn handler, and each hands the
 * edited text to the matching HttpRequest share call.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import ixvavio.entity.UserInfo;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;

import org.apache.commons.codec.binary.Base64;

public class ShareToBlog extends Activity{

	private ImageView back;
	private Button share_btn;
	private TextView title;
	private Bundle bundle;
	private EditText tv_share;
	/**
	 * Start of the share text; initComponent appends the coupon details to it once per onCreate.
	 */
	public String buffer="#酷推网#这年头神马都是浮云，省钱才是王道。我刚刚收藏了【";
	
	UserInfo user=UserConnect.user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share2blog);
		// Both init methods read this bundle, so it must be set first; a missing "bundle" extra
		// makes them throw a NullPointerException.
		bundle = this.getIntent().getBundleExtra("bundle");
		initComponent();
		initTitle();
	}
     
	private void initComponent(){
		tv_share = (EditText)findViewById(R.id.tv_share);
		//弹出键盘
		InputMethodManager m = (InputMethodManager) tv_share.getContext().getSystemService(INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		String ticketname = bundle.getString("ticketname");
		String cropname = bundle.getString("cropname");
		String ticketid = bundle.getString("ticketid");
		String userid = UserConnect.user.getUserid()+"";
		// encodeBase64 with chunked set to true ends its output with a CRLF line separator, and
		// trim removes it before the id goes into the query.
		String id = new String(Base64.encodeBase64(userid.getBytes(),true));
		id = id.trim();
		// The current time in milliseconds is appended after the "@#@#@#" marker, so every built
		// message is different.
		buffer+=ticketname+"@"+cropname+"】优惠券，实在太给力啦，这个必须有的，赶紧的～http://www.coupons.example/coupon/detail/"+ticketid+"?userid="+id+"@#@#@#"+new Date().getTime();
		tv_share.setText(buffer+"");
	}
	
	private void initTitle(){
		title=(TextView)findViewById(R.id.title_middle_message);
		share_btn=(Button)findViewById(R.id.share_btn);
		back=(ImageView)findViewById(R.id.title_left_btn);
		// A missing "share" value throws here, and any value other than the two handled leaves
		// share_btn without a listener.
		if(bundle.getString("share").equals("sina")){
			title.setText("分享到新浪微博");
			share_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					// Empty text shows a warning dialog instead of being shared.
					if(tv_share.getText().length() !=0){
						String input = tv_share.getText()+"";
						HttpRequest.shareToSinaBlog(ShareToBlog.this,input , false);
					}else {
						IxvavioSystemWarn.SystemDialogWarn(ShareToBlog.this, "酷推提示", "内容不能为空", null);
					}
				}
			});
			
		}else if(bundle.getString("share").equals("tencent")){
			title.setText("分享到腾讯微博");
			share_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String input = tv_share.getText()+"";
					HttpRequest.shareToQQBlog(ShareToBlog.this, input, false);
				}
			});

		}
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	
}
