/*
 * Lets the user write a comment on the topic held in TopicConnect.topic and post it. Five emoji
 * grid pages sit in a ViewFlipper that is paged by flings. A dot indicator follows currentPage.
 * Picking an emoji inserts an inline image span at the cursor. A counter shows how many of the 140
 * allowed characters remain. The send button checks the text, converts it to HTML and calls
 * HttpRequest.commentTopic with UserConnect.user and UserConnect.key. The handler registered in
 * onResume reacts to message 0 by calling commentTopicSrc and raising the topic's reply count by
 * one.
 */
package ixvavio.Activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import ixvavio.entity.TopicCommentBean;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.util.FaceUtil;
import ixvavio.util.ReGBK32;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MyScrollView;

/**
 * The touch and gesture callbacks exist so that onFling can page the emoji panel. onClick is the
 * single click listener for the back button, the send button and the two keyboard/emoji toggle
 * buttons.
 */
public class PublishComment extends IxvavioActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, View.OnClickListener {

	private ImageView title_left_btn;

	private TextView title_middle_message;

	private TextView tvWordCount;

	private Button btn_insert_icon;

	private Button btn_insert_text;

	private Button btn_send_message;

	/**
	 * Converts the field's HTML, which holds the emoji image tags, into the form sent to the
	 * server.
	 */
	FaceUtil fc = new FaceUtil();

	private ViewFlipper viewFlipper;

	private GestureDetector mGestureDetector;

	/**
	 * Refers to the list object that TopicConnect.topicCommentDatas held when this class was
	 * initialised, so later changes to that list's contents are visible here. A later reassignment
	 * of that field is not seen here.
	 */
	public static List<TopicCommentBean> comment = TopicConnect.topicCommentDatas;

	/**
	 * Topic id and author id are copied from TopicConnect.topic in onCreate, so each is a string
	 * fixed for the life of this screen.
	 */
	private String blogid;

	private String feeduserid;

	/**
	 * The row of page-indicator dots; it is always shown and hidden together with viewFlipper.
	 */
	private View home_date_ratio_ly;

	private EditText field;

	/**
	 * 用于展示表情
	 */
	private int[] faces = EmotionsParse.emotions_id;

	/**
	 * 所能发表的所有字数
	 */
	private int totalWordCount = 140;

	/**
	 * The five emoji pages hold 16, 16, 16, 16 and 8 faces, filled in initGrid.
	 */
	GridView GridView01 = null;

	GridView GridView02 = null;

	GridView GridView03 = null;

	GridView GridView04 = null;

	GridView GridView05 = null;

	/**
	 * Index of the visible flipper page, kept in the range 0 to child count minus one. It must
	 * stay in step with which indicator dot is selected.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_src);

		// TopicConnect.topic must already be set before this activity starts, because these reads
		// dereference it directly.
		feeduserid = "" + TopicConnect.topic.getUserid();
		blogid = TopicConnect.topic.getMicroblogid() + "";

		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		// The detector's listener is this activity, so the gestures it reports arrive in onFling
		// below; it is handed to the scroll view rather than attached to the flipper here.
		mGestureDetector = new GestureDetector(this);

		MyScrollView myScrollView = (MyScrollView) this
				.findViewById(R.id.viewflipper_scrollview);
		myScrollView.setGestureDetector(mGestureDetector);

		home_date_ratio_ly = findViewById(R.id.home_date_ratio_ly);

		// init must run before initGrid, because emoji clicks write into field, which init looks
		// up. initGrid also relies on viewFlipper and home_date_ratio_ly being assigned above.
		init();
		initGrid();
	}

	public void init() {

		// 初始化控件
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);

		title_middle_message = (TextView) findViewById(R.id.title_middle_message);

		btn_send_message = (Button) findViewById(R.id.btn_send_message);

		btn_send_message.setOnClickListener(this);

		btn_insert_text = (Button) findViewById(R.id.btn_insert_text);
		btn_insert_text.setOnClickListener(this);

		btn_insert_icon = (Button) findViewById(R.id.btn_insert_icon);
		btn_insert_icon.setOnClickListener(this);

		// 输入的字符数量
		tvWordCount = (TextView) findViewById(R.id.tvWordCount);
		// Before any typing the counter shows the full allowance.
		tvWordCount.setText(totalWordCount + "字");
		field = (EditText) findViewById(R.id.message_edit);

		field.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			public void afterTextChanged(Editable s) {
				// Remaining is the limit minus the length of the sequence saved in
				// beforeTextChanged. For example, 150 characters gives -10, which is shown in red;
				// 140 gives 0, which stays black. Each emoji counts as one character.
				int allowWriteWordCount = totalWordCount - temp.length();
				tvWordCount.setText(allowWriteWordCount + "字");
				if (allowWriteWordCount < 0) {
					tvWordCount.setTextColor(0xFFFF0000);
				} else {
					tvWordCount.setTextColor(0xFF000000);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// Keeps the sequence for afterTextChanged, which has no other reference to it.
				temp = s;

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		// 发言空间
		field.setOnClickListener(new View.OnClickListener() {
			// Tapping the text box closes the emoji panel and its dots, and swaps the toggle back
			// to the emoji button.
			public void onClick(View v) {
				viewFlipper.setVisibility(View.GONE);
				home_date_ratio_ly.setVisibility(View.GONE);
				btn_insert_icon.setVisibility(View.VISIBLE);
				btn_insert_text.setVisibility(View.GONE);
			}
		});

		// 清空发言栏
		LinearLayout btnClear = (LinearLayout) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing also fires the watcher; the counter is reset explicitly here as well.
				field.setText("");
				tvWordCount.setText(totalWordCount + "字");
			}
		});
	}

	public void initGrid() {

		// Page 0 is the page shown at start, so its dot is selected before the grids are filled.
		displayRatio_selelct(currentPage);

		ArrayList<Integer> resIDs, resID2, resID3, resID4, resID5;
		resIDs = new ArrayList<Integer>();
		resID2 = new ArrayList<Integer>();
		resID3 = new ArrayList<Integer>();
		resID4 = new ArrayList<Integer>();
		resID5 = new ArrayList<Integer>();

		// i is shared across the five loops below, so each loop continues where the previous one
		// stopped. The slices are 0–15, 16–31, 32–47, 48–63 and 64–71, so faces must hold at least
		// 72 ids.
		int i;
		// 每页表情依次填入对应的列表
		for (i = 0; i < 16; i++) {
			resIDs.add(faces[i]);
		}

		// Each grid gets its own adapter over that page's list of drawable ids.
		MessagePostActivity.GridAdpater ga1 = new MessagePostActivity.GridAdpater(this, resIDs);
		GridView01 = (GridView) findViewById(R.id.GridView01);
		GridView01.setAdapter(ga1);

		for (; i < 32; i++) {
			resID2.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga2 = new MessagePostActivity.GridAdpater(this, resID2);
		GridView02 = (GridView) findViewById(R.id.GridView02);
		GridView02.setAdapter(ga2);

		for (; i < 48; i++) {
			resID3.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga3 = new MessagePostActivity.GridAdpater(this, resID3);
		GridView03 = (GridView) findViewById(R.id.GridView03);
		GridView03.setAdapter(ga3);

		for (; i < 64; i++) {
			resID4.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga4 = new MessagePostActivity.GridAdpater(this, resID4);
		GridView04 = (GridView) findViewById(R.id.GridView04);
		GridView04.setAdapter(ga4);

		// The last page takes only the eight faces from 64 to 71.
		for (; i < 72; i++) {
			resID5.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga5 = new MessagePostActivity.GridAdpater(this, resID5);
		GridView05 = (GridView) findViewById(R.id.GridView05);
		GridView05.setAdapter(ga5);

		GridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first argument is the global index of the page's first face (0, 16, 32, 48,
				// 64). Adding the tapped position gives the face's index in faces.
				onClick_RandomInsertFace(0, position, parent);
			}
		});

		GridView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				onClick_RandomInsertFace(16, position, parent);
			}
		});

		GridView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClick_RandomInsertFace(32, position, parent);
			}
		});

		GridView04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("3===" + position);
				onClick_RandomInsertFace(48, position, parent);
			}
		});
		GridView05.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				onClick_RandomInsertFace(64, position, parent);
			}
		});

		// The emoji panel starts hidden; btn_insert_icon opens it.
		viewFlipper.setVisibility(View.GONE);
		home_date_ratio_ly.setVisibility(View.GONE);

	}

	/**
	 * Builds an img tag whose src is the global face index. For example, page 2, position 3 gives
	 * src "19" (16 + 3). The ImageGetter turns that back into 19 - 16 = 3 and reads item 3 from
	 * the same grid's adapter as a drawable resource id. The span is then inserted at the cursor.
	 */
	public void onClick_RandomInsertFace(final int drawResID, int countid,
			final AdapterView<?> parent) {

		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// source是表情的全局序号
				int faceIndex = Integer.parseInt(source);

				// 由本页中的位置取得drawable的id
				int id = (Integer.parseInt(parent.getItemAtPosition(faceIndex
						- drawResID).toString()));

				Drawable d = getResources().getDrawable(id);

				// A drawable with empty bounds draws nothing inside a span, so a 30x30 size is set
				// here.
				d.setBounds(0, 0, 30, 30);
				return d;
			}
		};

		// Html.fromHtml turns the img tag into a single replacement character that carries the
		// image span.
		CharSequence cs1 = Html.fromHtml("<img src='" + (countid + drawResID)
				+ "' />", imageGetter, null);

		int index = field.getSelectionStart();// 获取光标所在位置
		Editable etb = field.getText();// 获取EditText的文字
		int length = etb.length();
		// When the cursor is before the end, the text is rebuilt as prefix, emoji, suffix.
		// Appending the existing spannable pieces keeps emojis inserted earlier.
		if (index < length) { // 如果光标在内容中间位置
			CharSequence cs = etb.subSequence(0, length);
			CharSequence cs2 = cs.subSequence(0, index);
			CharSequence cs3 = cs.subSequence(index, length);
			field.setText(null);
			field.append(cs2);
			field.append(cs1);
			field.append(cs3);
		} else {
			field.append(cs1);
		}
		// The inserted emoji is one character long, so index + 1 puts the cursor just after it.
		// For example, a cursor at 4 moves to 5.
		field.setSelection(index + 1); // 放到最后或光标后一位

		// Prints the HTML form of the current text, which is the same conversion used when
		// sending.
		System.out.println(Html.toHtml(field.getText()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		title_middle_message.setText("发表评论");
		// Registered on every resume so that HttpRequest messages come to this screen's handler.
		HttpRequest.setHandler(refleshHander);
	}

	public Handler refleshHander = new Handler() {
		public void handleMessage(Message msg) {

			// Message 0 triggers commentTopicSrc for the current topic. It also raises the reply
			// count that is stored as a string on the topic.
			switch (msg.what) {
			case 0:

				HttpRequest.commentTopicSrc(PublishComment.this, UserConnect.user
						.getUserid()
						+ "", TopicConnect.topic.getUserid() + "",
						TopicConnect.topic.getMicroblogid() + "",
						UserConnect.key, false);
				// For example, "5" becomes "6". A value that is not a number makes Integer.valueOf
				// throw.
				int replyCount = Integer.valueOf(TopicConnect.topic.getReplycount())+1;
				TopicConnect.topic.setReplycount(replyCount+"");
				break;
			default:
				break;
			}
		}

	};

	public void onClick(View v) {

		// Views are told apart by identity against the fields stored in init.
		if (v == title_left_btn) {
			finish();
			// 发送评论
		} else if (v == btn_send_message) {
						
			// Whitespace-only text counts as empty, because it is trimmed first.
			if (TextUtils.isEmpty(field.getText().toString().trim())) {
				IxvavioSystemWarn.SystemDialogWarn(PublishComment.this, "酷推提示", "内容不能为空",
						null);

			} else if (field.getText().toString().trim().length() > totalWordCount) {
				// The limit is checked on the trimmed plain text. Each emoji counts as one
				// character there.
				IxvavioSystemWarn.SystemDialogWarn(PublishComment.this, "酷推提示",
						"内容不能超过" + totalWordCount + "个字符", null);
			} else {
				
				// The OK result is set before the request is made; this method does not finish the
				// activity.
				this.setResult(RESULT_OK);
				/**
				 * 将表情转换为对应的标记
				 */
				String content = fc.addFaceicon(Html.toHtml(field.getText()));
				// The text sent is the field's HTML, passed through fc.addFaceicon and then
				// ReGBK32.FilterHtml. It is sent with the topic and author ids captured in
				// onCreate.
				HttpRequest.commentTopic(PublishComment.this, UserConnect.user
						.getUserid()
						+ "", ReGBK32.FilterHtml(content), blogid,
						feeduserid, UserConnect.key);
				
			}

		} else if (v == btn_insert_text) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown; the
			// emoji panel is closed at the same time.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
		} else if (v == btn_insert_icon) {
			// Opening the emoji panel hides the keyboard, so the two never share the screen.
			viewFlipper.setVisibility(View.VISIBLE);
			home_date_ratio_ly.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.VISIBLE);
			btn_insert_icon.setVisibility(View.GONE);
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(field.getApplicationWindowToken(), 0); // 强制隐藏键盘

		} else if (v == field) {
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the view's normal handling.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal drag of more than 50 pixels to the left at any nonzero speed moves to the
		// next page. For example, with five pages, a left fling on page 4 makes currentPage 5,
		// which equals the child count. Dot 4 is then cleared and paging wraps to page 0.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			viewFlipper.showNext();
			currentPage++;
			if (currentPage == viewFlipper.getChildCount()) {
				// 最后一个切到第一个
				displayRatio_normal(currentPage - 1);
				currentPage = 0;
				displayRatio_selelct(currentPage);
			} else {
				displayRatio_selelct(currentPage);
				displayRatio_normal(currentPage - 1);
			}
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			// A drag of more than 50 pixels to the right goes back one page. From page 0,
			// currentPage becomes -1, dot 0 is cleared and paging wraps to the last page.
			Log.e("fling", "right");
			viewFlipper.showPrevious();
			currentPage--;
			if (currentPage == -1) {
				// 第一个切到最后一个
				displayRatio_normal(currentPage + 1);
				currentPage = viewFlipper.getChildCount() - 1;
				displayRatio_selelct(currentPage);
			} else {
				displayRatio_selelct(currentPage);
				displayRatio_normal(currentPage + 1);
			}
		}
		// The fling is not reported as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * The id must be 0 to 4, because only five dot views are listed. The flipper must therefore
	 * have no more than five children.
	 */
	private void displayRatio_selelct(int id) {
		int[] displays = { R.id.home_ratio_img_01, R.id.home_ratio_img_02,
				R.id.home_ratio_img_03, R.id.home_ratio_img_04,
				R.id.home_ratio_img_05 };
		ImageView img = (ImageView) findViewById(displays[id]);
		img.setSelected(true);
	}

	private void displayRatio_normal(int id) {
		int[] displays = { R.id.home_ratio_img_01, R.id.home_ratio_img_02,
				R.id.home_ratio_img_03, R.id.home_ratio_img_04,
				R.id.home_ratio_img_05 };
		ImageView img = (ImageView) findViewById(displays[id]);
		img.setSelected(false);
	}
}
