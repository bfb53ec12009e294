/*
 * Lets the user write a comment on one entry of TopicConnect.topicCommentList, chosen by the
 * intent's "position" extra, with an optional emoticon panel. onCreate looks up the views in init,
 * then builds five paged emoticon grids in initGrid. Tapping a grid cell inserts an inline image
 * into the EditText, and horizontal flings page the ViewFlipper while one dot indicator stays
 * selected. The send button checks the trimmed text against a 140-character limit, converts it to
 * HTML and hands it to HttpRequest.sendTicketCommentMessage. The Handler registered with
 * HttpRequest in init reacts to message 1 by requesting the private-letter comments again and
 * closing the screen.
 */
package ixvavio.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import ixvavio.Activity.MessagePostActivity.GridAdpater;
import ixvavio.entity.TicketLog;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.util.FaceUtil;
import ixvavio.util.ReGBK32;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MyScrollView;

/**
 * 发表话题和信件点评
 */

public class TopicPrivateLetterSendComment extends IxvavioActivity implements
		OnClickListener, OnTouchListener, OnGestureListener {
	private ImageView title_left_btn;
	private TextView title_middle_message;
	private Button btn_send_message;
	private EditText field;
	private ViewFlipper viewFlipper;
	private Button btn_insert_text;
	private Button btn_insert_icon;
	private View home_date_ratio_ly;
	private GestureDetector mGestureDetector;
	private LinearLayout ly_clear;
	/**
	 * Holds the list reference read when the activity is constructed; onClick indexes it by the
	 * static position, so that index must be within the list's size at send time.
	 */
	private List<TicketLog> commentList = TopicConnect.topicCommentList;
	private TextView tvWordCount;

	GridView GridView01 = null;

	GridView GridView02 = null;

	GridView GridView03 = null;

	GridView GridView04 = null;

	GridView GridView05 = null;

	/**
	 * Index of the visible ViewFlipper page, kept in step with the dot indicator; it stays between
	 * 0 and the flipper's child count minus one.
	 */
	private int currentPage = 0;

	/**
	 * Used both for the remaining-count label and for the length check before sending.
	 */
	private int totalWordCount = 140;

	FaceUtil fc = new FaceUtil();

    /**
     * Static, so every instance shares it; each init overwrites it from the intent extra, which
     * defaults to 0.
     */
    private static int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_message);
		// init runs before the flipper and indicator layout are looked up, and initGrid must come
		// after those lookups because it hides both views at its end.
		init();
		// 表情操作
		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		mGestureDetector = new GestureDetector(this);

		MyScrollView myScrollView = (MyScrollView) findViewById(R.id.viewflipper_scrollview);
		// The detector is handed to MyScrollView; onTouch below returns false without feeding it,
		// so the fling callbacks depend on that view.
		myScrollView.setGestureDetector(mGestureDetector);

		home_date_ratio_ly = findViewById(R.id.home_date_ratio_ly);

		initGrid();

	}

	public void init() {
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_middle_message = (TextView) findViewById(R.id.title_middle_message);
		title_middle_message.setText("发表点评");
		btn_send_message = (Button) findViewById(R.id.btn_send_message);
		btn_send_message.setOnClickListener(this);

		ly_clear = (LinearLayout) findViewById(R.id.btnClear);
		ly_clear.setOnClickListener(this);

		tvWordCount = (TextView)findViewById(R.id.tvWordCount);
		field = (EditText) findViewById(R.id.message_edit);
		field.setOnClickListener(this);
		field.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				this.temp = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count is 140 minus the length of the sequence kept in
				// beforeTextChanged; for example 150 characters shows -10 in red, and 140 shows 0
				// in black.
				int allowWriteWordCount = totalWordCount - temp.length();
				tvWordCount.setText(allowWriteWordCount + "字");
				if(allowWriteWordCount < 0){
					tvWordCount.setTextColor(Color.RED);
				}else{
					tvWordCount.setTextColor(Color.BLACK);
				}
			}
		});

        position = getIntent().getIntExtra("position", 0);

		btn_insert_text = (Button) findViewById(R.id.btn_insert_text);
		btn_insert_text.setOnClickListener(this);
		btn_insert_icon = (Button) findViewById(R.id.btn_insert_icon);
		btn_insert_icon.setOnClickListener(this);
		// Registers refleshHander so HttpRequest can post messages back to this screen.
		HttpRequest.setHandler(refleshHander);

	}

	public void initGrid() {
		// Marks the first dot, matching currentPage 0 and the flipper's first page.
		displayRatio_selelct(currentPage);
		ArrayList<Integer> resIDs = new ArrayList<Integer>();
		ArrayList<Integer> resID2 = new ArrayList<Integer>();
		ArrayList<Integer> resID3 = new ArrayList<Integer>();
		ArrayList<Integer> resID4 = new ArrayList<Integer>();
		ArrayList<Integer> resID5 = new ArrayList<Integer>();
		int i;
		// The grids split the faces array into pages of 16: indexes 0-15, 16-31, 32-47, 48-63 and
		// 64-71, so faces needs at least 72 entries. faces is a field initializer, so it is
		// already set when onCreate runs even though it is declared further down.
		for (i = 0; i < 16; i++) {
			resIDs.add(faces[i]);
		}
		GridAdpater ga1 = new GridAdpater(this, resIDs);
		GridView01 = (GridView) findViewById(R.id.GridView01);
		GridView01.setAdapter(ga1);

		for (; i < 32; i++) {
			resID2.add(faces[i]);
		}
		GridAdpater ga2 = new GridAdpater(this, resID2);
		GridView02 = (GridView) findViewById(R.id.GridView02);
		GridView02.setAdapter(ga2);

		for (; i < 48; i++) {
			resID3.add(faces[i]);
		}
		GridAdpater ga3 = new GridAdpater(this, resID3);
		GridView03 = (GridView) findViewById(R.id.GridView03);
		GridView03.setAdapter(ga3);

		for (; i < 64; i++) {
			resID4.add(faces[i]);
		}
		GridAdpater ga4 = new GridAdpater(this, resID4);
		GridView04 = (GridView) findViewById(R.id.GridView04);
		GridView04.setAdapter(ga4);

		for (; i < 72; i++) {
			resID5.add(faces[i]);
		}
		GridAdpater ga5 = new GridAdpater(this, resID5);
		GridView05 = (GridView) findViewById(R.id.GridView05);
		GridView05.setAdapter(ga5);

		// Each listener passes its page's starting index (0, 16, 32, 48, 64), so
		// onClick_RandomInsertFace can turn the grid position into an absolute faces index.
		GridView01.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClick_RandomInsertFace(0, position, parent);
			}
		});
		GridView02.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("ajajlf===" + position);
				onClick_RandomInsertFace(16, position, parent);
			}
		});
		GridView03.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClick_RandomInsertFace(32, position, parent);
			}
		});
		GridView04.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClick_RandomInsertFace(48, position, parent);
			}
		});
		GridView05.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClick_RandomInsertFace(64, position, parent);
			}
		});

		// The panel and its indicator start hidden; btn_insert_icon shows them.
		viewFlipper.setVisibility(View.GONE);
		home_date_ratio_ly.setVisibility(View.GONE);

	}

	/**
	 * Builds a one-character image span from an img tag whose src is the absolute face index, then
	 * splices it into the EditText at the cursor.
	 */
	public void onClick_RandomInsertFace(final int drawResID, final int countid,
			final AdapterView<?> parent) { // 预显示选择图片
		android.text.Html.ImageGetter imageGetter = new android.text.Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Turns the absolute index back into a position in this page's adapter: on the
				// second page (offset 16), cell 3 gives src 19, and 19 - 16 = 3 selects the
				// resource id taken from faces[19].
				int realsource_int = Integer.parseInt(source);
				int id = Integer.parseInt(parent.getItemAtPosition(
						realsource_int - drawResID).toString());
				Drawable d = getResources().getDrawable(id);
				// Draws every emoticon at 30 by 30 pixels.
				d.setBounds(0, 0, 30, 30);
				return d;
			}
		};

		CharSequence cs1 = android.text.Html.fromHtml("<img src='" + (drawResID
				+ countid) + "' />", imageGetter, null); // 解释Spanned格式
		int index = field.getSelectionStart();

		Editable etb = field.getText();
		int length = etb.length();

		// When the cursor is before the end, the text is rebuilt as head, image, tail; at the end
		// a plain append is enough.
		if (index < length) { // 探测位置
			CharSequence cs = etb.subSequence(0, length); // 截取全部字符
			CharSequence cs2 = cs.subSequence(0, index); // 把截取好的字符进行分断
			CharSequence cs3 = cs.subSequence(index, length);
			field.setText(null); // 清空原字符
			field.append(cs2); // 添加字符回来
			field.append(cs1);
			field.append(cs3);
		} else {
			field.append(cs1);
		}

		// Html.fromHtml renders the img tag as a single object character, so index + 1 puts the
		// cursor right after the new image for the next pick.
		field.setSelection(index + 1); // 移、到下 一格，用于连续选择

		System.out.println(android.text.Html.toHtml(field.getText()));
	}

	@Override
	public void onClick(View v) {
		if (v == title_left_btn) {
			finish();
		} else if (v == btn_send_message) {
			// The checks run on the trimmed plain text: empty text gives one warning, more than
			// 140 characters gives another, and only otherwise is anything sent.
			if (TextUtils.isEmpty(field.getText().toString().trim())) {
				IxvavioSystemWarn.SystemDialogWarn(TopicPrivateLetterSendComment.this, "酷推提示",
						"内容不能为空", null);
			} else if(field.getText().toString().trim().length() > totalWordCount) {
				IxvavioSystemWarn.SystemDialogWarn(TopicPrivateLetterSendComment.this, "酷推提示",
						"内容不能超过" + totalWordCount + "个字符", null);
			}else {
				// The text, image spans included, is serialized with Html.toHtml, passed through
				// fc.addFaceicon and ReGBK32.FilterHtml, and sent with the ids of the selected
				// list entry plus the user's id and key.
				String content = fc.addFaceicon((android.text.Html
						.toHtml(field.getText())));
				HttpRequest.sendTicketCommentMessage(this,
						UserConnect.user.getUserid() + "", ""
								+ commentList.get(position).getTicketlogid(),
						commentList.get(position).getTableName(), ReGBK32
								.FilterHtml(content), ""
								+ commentList.get(position).getCorpid(), ""
								+ commentList.get(position).getTicketid(),
						UserConnect.key);

			}
		} else if (v == btn_insert_text) {
			// Switches back to typing: it toggles the soft keyboard, hides the emoticon panel and
			// swaps which insert button is shown.
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
		} else if (v == btn_insert_icon) {
			// Opens the emoticon panel and hides the keyboard; these branches keep exactly one of
			// the two insert buttons visible.
			viewFlipper.setVisibility(View.VISIBLE);
			home_date_ratio_ly.setVisibility(View.VISIBLE);

			btn_insert_text.setVisibility(View.VISIBLE);
			btn_insert_icon.setVisibility(View.GONE);
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(field.getApplicationWindowToken(), 0);
		} else if (v == field) {
			// Tapping the text field gives the same layout as btn_insert_text, with the panel
			// closed and the icon button shown, but leaves the keyboard alone.
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
		} else if (v == ly_clear) {
			field.setText("");
		}
	}

	private int[] faces = EmotionsParse.emotions_id;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A drag of more than 50 pixels to the left with any nonzero horizontal speed goes to the
		// next page; with five pages, leaving page 4 makes currentPage 5, equal to the child
		// count, so dot 4 is cleared and the index wraps to 0.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			viewFlipper.showNext();
			currentPage++;
			if (currentPage == viewFlipper.getChildCount()) {
				displayRatio_normal(currentPage - 1); // 来取消上一个图标
				currentPage = 0;
				displayRatio_selelct(currentPage); // 本页图标
			} else {
				displayRatio_selelct(currentPage);
				displayRatio_normal(currentPage - 1);
			}
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			Log.e("fling", "right");
			viewFlipper.showPrevious();
			currentPage--;
			if (currentPage == -1) {
				displayRatio_normal(currentPage + 1);
				currentPage = viewFlipper.getChildCount() - 1;
				displayRatio_selelct(currentPage);
			} else {
				displayRatio_selelct(currentPage);
				displayRatio_normal(currentPage + 1);
			}
		}
		// Returns false for both directions and for drags of 50 pixels or less.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Dot views in page order; its five entries cap how many flipper pages the indicator can
	 * follow.
	 */
	private int[] ratio_ids = { R.id.home_ratio_img_01,
			R.id.home_ratio_img_02, R.id.home_ratio_img_03,
			R.id.home_ratio_img_04, R.id.home_ratio_img_05 };

	/**
	 * 选择
	 * 
	 * @param id
	 */
	private void displayRatio_selelct(int id) {
		// id must be 0 to 4 to index ratio_ids.
		ImageView img_ratio = (ImageView) findViewById(ratio_ids[id]);
		img_ratio.setSelected(true);
	}

	/**
	 * 非选择
	 * 
	 * @param id
	 */
	private void displayRatio_normal(int id) {
		ImageView img_ratio = (ImageView) findViewById(ratio_ids[id]);
		img_ratio.setSelected(false);
	}

	private Handler refleshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled: it requests the private-letter comments again with the
			// current user id and key, then closes this screen; other codes are ignored.
			switch (msg.what) {
			case 1: {
				HttpRequest.getPrivateLetterComment(
						TopicPrivateLetterSendComment.this, UserConnect.user
								.getUserid()
								+ "", UserConnect.key, false);
				finish();
				break;
			}
			}
		};
	};
}
