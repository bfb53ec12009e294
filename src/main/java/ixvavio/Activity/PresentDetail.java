/*
 * Shows one gift's details and lets a logged-in user exchange points for it. onCreate sends a
 * detail request for the gift id taken from the intent and registers its handler with HttpRequest.
 * When message 0 arrives, the handler reads PresentConnect.mPresents, fills the text views, and
 * loads the image through ImageLoader. The exchange button then checks login and score before it
 * opens ExchangePresent.
 */
package ixvavio.Activity;

import android.app.Activity;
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

import ixvavio.entity.Presents;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.logic.ServerFunction;
import ixvavio.service.HttpRequest;
import ixvavio.service.PresentConnect;
import ixvavio.service.UserConnect;

/**
 * 
 * 类名：PresentDetail 
 * 功能：礼品详情处理
 * 详细：礼品展示，客户兑换礼品
 */
public class PresentDetail extends Activity implements View.OnClickListener {
	
	/**
	 * The gift id from the "presentid" extra; it is used for the detail request and passed on to
	 * ExchangePresent.
	 */
	private String presentid;
	
	/**
	 * The gift's point cost as text; it is set when the detail reply arrives and is sent as the
	 * "presentScore" extra.
	 */
	private String presentScore;

	// 客户礼品实体，详情回复到达前为null
	private Presents mPresent = null;
	// 兑换按钮和返回按钮
	private Button exchange = null;
	private ImageView back = null;
	// 礼品名称
	private TextView presentName = null;
	// 礼品原价
	private TextView presentPrice = null;
	// 兑换积分
	private TextView presentIntegral = null;
	// 礼品简介
	private TextView presentIntroduction = null;

	private TextView presentinfo = null;
	
	private ImageView img_goods;
	
	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.present_detail);
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		presentid=intent.getStringExtra("presentid");
		// Concatenating with "" turns a missing extra into the string "null".
		HttpRequest.getPresentDetail(PresentDetail.this, presentid + "", false);
		imageLoader=new ImageLoader(PresentDetail.this);
		initTitle();
		initComment();
		// The reply to the detail request is delivered to this handler through HttpRequest.
		HttpRequest.setHandler(this.handler);

	}

	public void initTitle() {
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
	}

	public void initComment() {
		presentName = (TextView) findViewById(R.id.present_name);
		presentPrice = (TextView) findViewById(R.id.present_price);
		presentIntegral = (TextView) findViewById(R.id.present_integral);
		presentIntroduction = (TextView) findViewById(R.id.present_introduction);

		exchange = (Button) findViewById(R.id.exchange);
		exchange.setOnClickListener(this);
		img_goods = (ImageView) findViewById(R.id.img_goods);

	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only message 0 (details loaded) is handled; any other code is ignored.
			switch (msg.what) {
			case 0:
				mPresent = PresentConnect.mPresents;
				// For example, an integral of 500 becomes "500" here.
				presentScore=mPresent.getIntegral()+"";
				presentName.setText(mPresent.getPresentname());
				presentPrice.setText(mPresent.getPrice()+"");
				presentIntegral.setText(mPresent.getIntegral()+"");
				// The introduction is parsed as HTML, so its markup renders as styled text rather
				// than raw tags.
				presentIntroduction.setText( Html.fromHtml( mPresent.getIntroduction() ) );
				imageLoader.displayImage(mPresent.getSimage(),img_goods);
				System.out.println("fgfaf"+mPresent.getSimage());
				break;
			}
		}
	};

	// 按钮响应
	public void onClick(View v) {
		// This is not an else-if, but a view can match only one of the two checks.
		if (v == back) {
			// 返回，返回上个activity
			this.finish();
		}
		// mPresent stays null until the reply arrives, so exchange taps before then do nothing.
		if (v == exchange && mPresent != null) {
			// 兑换，积分足够时进入兑换页面
			if (UserConnect.user != null
					&& UserConnect.user.getUserid() != 0) {
				// An equal score is enough: a score of 500 against an integral of 500 opens the
				// exchange screen.
				if (UserConnect.user.getScore() >= mPresent.getIntegral()) {
					// 兑换礼品
					Intent intent = new Intent();
					intent.setClass(PresentDetail.this, ExchangePresent.class);
					intent.putExtra("presentid", presentid );
					intent.putExtra("presentScore", presentScore);
					startActivity(intent);
				} else {
					// 积分不足提示
					IxvavioSystemWarn.SystemDialogWarn(PresentDetail.this, "酷推提示",
							"很遗憾，您的积分不够。", null);
				}
			} else {
				// 登录提示
				ServerFunction.notLoginedPublish(PresentDetail.this,"您还没有登录，是否现在登录？");
			}
		}
	}
}
