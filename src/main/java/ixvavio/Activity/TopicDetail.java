/*
 * Shows one microblog post read from TopicConnect.topic. onCreate binds the views, loads the
 * author photo and reads the list position. onResume fills in the counts, name, date, body, any
 * reposted source and image, then registers refleshHandler with HttpRequest. Clicks open the
 * repost screen, send a comment request, open the author's profile or a full-size image, or ask to
 * delete the post, which is offered only on the logged-in user's own post. When refleshHandler
 * gets message 2 it removes the post from both shared lists in TopicConnect, sets RESULT_OK and
 * closes; message 0 just closes.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixvavio.entity.Topic;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.logic.ServerFunction;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.view.IxvavioActivity;

public class TopicDetail extends IxvavioActivity implements View.OnClickListener {
	// 定义控件

	private EmotionsParse emotionsParse;
	public ImageLoader imageLoader;
	private ImageView img_topic_photo;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail);
		// Must exist before init(), which calls DisplayImage for the author photo.
		imageLoader = new ImageLoader(getApplicationContext());
		init();
		initTitle();
	}

	/**
	 * 初始化参数
	 */

	public void init() {
		title_bar_content = (LinearLayout) findViewById(R.id.title_bar_content);
		title_bar_content.setOnClickListener(this);
		ll_topic_src_comment = findViewById(R.id.ll_topic_src_comment);
		tv_topic_src = (Button) findViewById(R.id.tv_topic_src);
		tv_topic_src.setOnClickListener(this);
		tv_topic_comment = (Button) findViewById(R.id.tv_topic_comment);
		tv_topic_comment.setOnClickListener(this);
		tv_my_nickname = (TextView) findViewById(R.id.tv_my_nickname);
		tv_topic_date = (TextView) findViewById(R.id.tv_topic_date);
		tv_topic_src_detail = (TextView) findViewById(R.id.tv_topic_src_detail);
		tv_blog_comment = (TextView) findViewById(R.id.tv_blog_comment);
		ll_img_topic_detail = (LinearLayout) findViewById(R.id.ll_img_topic_detail);
		img_topic_detail = (ImageView) findViewById(R.id.img_topic_detail);
		img_topic_detail.setOnClickListener(this);
		ll_img_topic_image = (LinearLayout) findViewById(R.id.ll_img_topic_image);
		img_topic_image = (ImageView) findViewById(R.id.img_topic_image);
		img_topic_image.setOnClickListener(this);

		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		img_topic_photo = (ImageView) findViewById(R.id.img_topic_photo);
		// Reads the topic captured by the field initializer when the activity was built, because
		// onResume, which reassigns topic, has not run yet.
		imageLoader.DisplayImage(topic.getPhoto(), img_topic_photo);
		// Defaults to 0 when the caller passed no position; it is only forwarded to TopicSrc.
		position = getIntent().getIntExtra("position", 0);
	}

	/**
	 * REVIEW 标题栏
	 */
	public void initTitle () {
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		// The delete button stays active only on the poster's own topic; for anyone else it is
		// GONE, so onClick cannot receive it.
		if(topic.getUserid().intValue() == UserConnect.user.getUserid()) {
			btn_cancel.setOnClickListener(this);
		} else {
			btn_cancel.setVisibility(View.GONE);
		}
	}
	/*
	 * REVIEW 标题栏点击事件
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == title_left_btn) {
			this.finish();
		} else if(v == btn_cancel) {
			ServerFunction.whetherCancelPublish(this, "您真的要删除这条微博么？", UserConnect.user.getUserid() + "",  topic.getMicroblogid() + "");
		} else if (v == tv_topic_src) {
			// Ids are turned into strings with + "", so a null Integer or a null image address
			// arrives in TopicSrc as the text "null".
			Intent intent = new Intent();
			intent.setClass(this, TopicSrc.class);
			intent.putExtra("note", topic.getSrcblognote());
			intent.putExtra("userid", UserConnect.user.getUserid() + "");
			intent.putExtra("tranUserid", topic.getUserid() + "");
			intent.putExtra("imgadd", topic.getImgaddress() + "");
			intent.putExtra("blogid", topic.getMicroblogid() + "");
			intent.putExtra("srcblogid", topic.getSrcmicroblogid() + "");
			intent.putExtra("srcuserid", topic.getSrcuserid() + "");
			intent.putExtra("position", position);
			this.startActivity(intent);
		} else if(v == tv_topic_comment) {
			HttpRequest.commentTopicSrc(this, UserConnect.user.getUserid() + "", topic.getUserid()+ "", topic.getMicroblogid() + "", UserConnect.key, true);
		} else if (v == title_bar_content) {
			myClick(title_bar_content);
		} else if (v == img_topic_image) {
			Intent intent = new Intent(this, TopicDetailBigIMG.class);
			// Every "mid" in the address becomes "src", e.g. "a/mid/1.jpg" gives "a/src/1.jpg", so
			// the viewer gets the larger file path.
			String bigImage = topic.getImgaddress().replace("mid", "src");
			intent.putExtra("bigImage", bigImage);
			this.startActivity(intent);
		} else if (v == img_topic_detail) {
			Intent intent = new Intent(this, TopicDetailBigIMG.class);
			String bigImage = topic.getImgaddress().replace("mid", "src");
			intent.putExtra("bigImage", bigImage);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		emotionsParse = new EmotionsParse(this);
		// Re-read on every resume, so a topic replaced in TopicConnect while another screen was on
		// top is what gets drawn.
		topic = TopicConnect.topic;
		tv_topic_src.setText("转发(" + topic.getRtcount() + ")");
		tv_topic_comment.setText("评论(" + topic.getReplycount() + ")");
		if (topic.getUserid() == UserConnect.user.getUserid()) {
			tv_my_nickname.setText("我");
		} else {
			tv_my_nickname.setText(topic.getUsername());
		}
		tv_topic_date.setText(topic.getFormatCreatedate());
		sps = emotionsParse.pharse(topic.getBlognote());
		// Three cases: a non-empty parsed body is shown with clickable links; an empty body on a
		// repost (source user or source note present) shows "转发广播"; an empty body with no source
		// shows empty text.
		if (!((sps == null || String.valueOf(sps).equals("")) && topic.getSrcuserid() == null && topic.getSrcblognote() == null)) {
			if (sps != null && !String.valueOf(sps).equals("")) {
				tv_topic_src_detail.setText(sps);
				// 为了使SpannableString中的超链接可以被点击，需加下面2个函数
				tv_topic_src_detail.setClickable(true);
				// 这句很重要，使超链接起作用
				tv_topic_src_detail
						.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				tv_topic_src_detail.setText(new SpannableString("转发广播"));
			}
		} else {
			tv_topic_src_detail.setText(new SpannableString(""));
		}
		if ((topic.getSrcuserid() != null || topic.getSrcblognote() != null)) {
			ll_topic_src_comment.setVisibility(View.VISIBLE);
			String srcUserid = topic.getSrcuserid() + "";
			String type = topic.getSrctype();
			// With source user 5, name "a", type "0" and note "hi", this builds "<user userid='5'
			// type='0'>@a:</user>hi" for the parser; a missing name or note becomes "".
			if ((topic.getSrcuserid() != null && topic.getSrcusername() != null) || topic.getSrcblognote() == null) {
				String srcComment = "<user userid='" + srcUserid + "' " + "type='" + type + "'>@"
						+ (topic.getSrcusername() == null ? "" : topic.getSrcusername()) + ":</user>"
						+ (topic.getSrcblognote() == null ? "" : topic.getSrcblognote());
				sps = emotionsParse.pharse(srcComment);
			} else {
				sps = emotionsParse.pharse(topic.getSrcblognote());
			}
			tv_blog_comment.setText(sps);
			// 为了使SpannableString中的超链接可以被点击，需加下面2个函数
			tv_blog_comment.setClickable(true);
			// 这句很重要，使超链接起作用
			tv_blog_comment.setMovementMethod(LinkMovementMethod.getInstance());
			// A repost puts its image in the source frame, otherwise in the standalone frame
			// below; the frames are only ever set VISIBLE here, never hidden again.
			if (topic.getImgaddress() != null) {
				ll_img_topic_detail.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(topic.getImgaddress(),
						img_topic_detail);
			}
		} else {
			if (topic.getImgaddress() != null) {
				ll_img_topic_image.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(topic.getImgaddress(),
						img_topic_image);
			}
		}
		// Done on every resume so that HttpRequest's messages reach this activity's handler again
		// after another screen has set its own.
		HttpRequest.setHandler(refleshHandler);
	}

	/**
	 * 昵称点击事件
	 * 
	 */
	public void myClick(View v) {
		// Type "0" goes to user info, with the flag true only when the viewer owns the post; any
		// other type goes to corp info.
		if (topic.getType().equals("0")) {
			if (UserConnect.user.getUserid() == topic.getUserid()) {
				HttpRequest.getUserInfo(this, UserConnect.user.getUserid()
						+ "", topic.getUserid() + "", true, false);
			} else {
				HttpRequest.getUserInfo(this, UserConnect.user.getUserid()
						+ "", topic.getUserid() + "", false, false);
			}
		} else {
			HttpRequest.getCorpInfo(this, UserConnect.user.getUserid() + "",
					topic.getUserid() + "", false, false);
		}
	}

	/**
	 * Receives the messages sent through HttpRequest; other what values are ignored.
	 */
	public Handler refleshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finish();
				break;
			//REVIEW 删除
			case 2:
				int length;
				int i = 0;
				// Each list is null-checked, and removal stops at the first matching microblog id;
				// breaking right after remove keeps the loop from indexing past the shortened
				// list.
				if(TopicConnect.singleTopic.getTopicList() != null) {
					length = TopicConnect.singleTopic.getTopicList().size();
					for(i = 0; i < length; i ++) {
						if(TopicConnect.singleTopic.getTopicList().get(i).getMicroblogid() == topic.getMicroblogid()) {
							TopicConnect.singleTopic.getTopicList().remove(i);
							break;
						}
					}
				}
				if(TopicConnect.topicModel.getTopicList() != null) {
					length = TopicConnect.topicModel.getTopicList().size();
					for(i = 0; i < length; i ++) {
						if(TopicConnect.topicModel.getTopicList().get(i).getMicroblogid() == topic.getMicroblogid()) {
							TopicConnect.topicModel.getTopicList().remove(i);
							break;
						}
					}
				}
				// Tells the caller that the post was deleted before the activity closes.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};

	// 定义变量
	private String userid;

	private ImageView title_left_btn;
	private SpannableString sps;

	// 定义控件
	private LinearLayout title_bar_content;
	private View ll_topic_src_comment;
	private Button tv_topic_src;
	private Button tv_topic_comment;
	private TextView tv_my_nickname;
	private TextView tv_topic_date;
	private TextView tv_topic_src_detail;
	private TextView tv_blog_comment;
	private LinearLayout ll_img_topic_detail;
	private ImageView img_topic_detail;
	private LinearLayout ll_img_topic_image;
	private ImageView img_topic_image;
	/**
	 * Set when the instance is created, so init() and initTitle() can read it before onResume
	 * refreshes it.
	 */
	private Topic topic = TopicConnect.topic;
	private Button btn_cancel;// 删除按钮
}
