/*
 * Screen for writing a private message and sending it to the user whose id arrives in the
 * "recevierid" extra. onCreate wires up the title bar and the text field with its
 * remaining-character counter. It also builds a five-page emoticon panel: a ViewFlipper whose
 * pages are GridViews filled from EmotionsParse.emotions_id. Tapping an emoticon inserts an inline
 * image at the caret, and swiping left or right flips pages and moves the highlighted page dot
 * tracked by currentPage. Sending checks the trimmed text against totalWordCount, turns the text
 * into HTML and calls HttpRequest.replyMessage. refleshHander, given to HttpRequest, closes the
 * screen on code 4 and reloads the conversation on code 0.
 */
package ixvavio.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.util.FaceUtil;
import ixvavio.util.ReGBK32;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MyScrollView;

/**
 * 发送私信
 */
public class SendMessage extends IxvavioActivity implements OnClickListener,
		OnTouchListener, OnGestureListener {
	private EditText field;
	private ImageView back;
	private Button send;
	private Button btn_insert_icon, btn_insert_text;
	private TextView title;
	private String input;
	/**
	 * Id of the recipient, read from the launching intent; it is sent with every reply and used
	 * when the conversation is reloaded.
	 */
	private String recevierid;
	private GestureDetector mGestureDetector;
	private TextView tvWordCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView; asking for a window feature
		// after the content is set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_message);

		super.onCreate(savedInstanceState);
		initTitle();
		Intent intent = getIntent();
		recevierid = intent.getStringExtra("recevierid");

		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		// GestureDetector(listener) reports flings to this activity's onFling; the same detector
		// is handed to MyScrollView through setGestureDetector.
		this.mGestureDetector = new GestureDetector(this);

		MyScrollView myScrollView = (MyScrollView) findViewById(R.id.viewflipper_scrollview);
		myScrollView.setGestureDetector(mGestureDetector);
		home_date_ratio_ly = findViewById(R.id.home_date_ratio_ly);
		initGrid();

		// Gives HttpRequest this screen's refleshHander; its handleMessage below reacts to codes 0
		// and 4.
		HttpRequest.setHandler(refleshHander);

	}

	public void initTitle() {
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);

		send = (Button) findViewById(R.id.btn_send_message);
		send.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title_middle_message);
		title.setText("私信");

		tvWordCount = (TextView) findViewById(R.id.tvWordCount);
		// totalWordCount is a field initializer, so it already holds 300 when onCreate runs, and
		// the counter starts at "300字".
		tvWordCount.setText(totalWordCount+"字");

		field = (EditText) findViewById(R.id.message_edit);
		field.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it stood before the edit; afterTextChanged measures this
				// length.
				temp = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The remaining count is 300 minus the kept length. For example, 305 characters
				// leaves -5, shown in red, while 120 leaves 180, shown in black.
				int allowWriteWordCount = totalWordCount-temp.length();
				tvWordCount.setText(allowWriteWordCount+"字");
				if (allowWriteWordCount<0) {
					tvWordCount.setTextColor(Color.RED);
				}else {
					tvWordCount.setTextColor(Color.BLACK);
				}
			}
		});

		field.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field switches to typing mode: the emoticon pages and page dots are
				// hidden, and only the emoticon button is shown.
				viewFlipper.setVisibility(View.GONE);
				home_date_ratio_ly.setVisibility(View.GONE);
				btn_insert_icon.setVisibility(View.VISIBLE);
				btn_insert_text.setVisibility(View.GONE);
			}
		});
		
		LinearLayout btnClear = (LinearLayout) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is reset to the full 300 by hand right after the field is emptied.
				field.setText("");
				tvWordCount.setText(totalWordCount+"字");
			}
		});

		// Both toggle buttons are handled in onClick below, and only one of them is visible at a
		// time.
		btn_insert_text = (Button) findViewById(R.id.btn_insert_text);
		btn_insert_text.setOnClickListener(this);

		btn_insert_icon = (Button) findViewById(R.id.btn_insert_icon);
		btn_insert_icon.setOnClickListener(this);

	}

	/**
	 * 初始化Flipper
	 */
	GridView GridView01 = null;
	GridView GridView02 = null;
	GridView GridView03 = null;
	GridView GridView04 = null;
	GridView GridView05 = null;

	private ViewFlipper viewFlipper;
	private View home_date_ratio_ly;
	/**
	 * Index of the visible flipper page, 0 to 4. It chooses which dot displayRatio_selelct and
	 * displayRatio_normal touch, so it must stay inside their five-entry id arrays.
	 */
	private int currentPage = 0;
	FaceUtil fc = new FaceUtil();
	/**
	 * Drawable resource ids of the emoticons. initGrid reads indices 0 to 71, so the array needs
	 * at least 72 entries.
	 */
	private int[] faces=EmotionsParse.emotions_id; 

	public void initGrid() {
		// Highlights the first page dot to match the flipper's starting page 0.
		displayRatio_selelct(currentPage);
		ArrayList resIDs = new ArrayList();
		ArrayList resID2 = new ArrayList();
		ArrayList resID3 = new ArrayList();
		ArrayList resID4 = new ArrayList();
		ArrayList resID5 = new ArrayList();
		// i carries on through all five loops, so the pages take faces 0-15, 16-31, 32-47, 48-63
		// and 64-71: four pages of 16 and a last page of 8.
		int i = 0;
		while (i < 16) {
			resIDs.add(faces[i]);
			i++;
		}
		MessagePostActivity.GridAdpater ga1 = new MessagePostActivity.GridAdpater(SendMessage.this,
				resIDs);
		GridView01 = (GridView) findViewById(R.id.GridView01);
		GridView01.setAdapter(ga1);

		while (i < 32) {
			resID2.add(faces[i]);
			i++;
		}
		MessagePostActivity.GridAdpater ga2 = new MessagePostActivity.GridAdpater(SendMessage.this,
				resID2);
		GridView02 = (GridView) findViewById(R.id.GridView02);
		GridView02.setAdapter(ga2);

		while (i < 48) {
			resID3.add(faces[i]);
			i++;
		}
		MessagePostActivity.GridAdpater ga3 = new MessagePostActivity.GridAdpater(SendMessage.this,
				resID3);
		GridView03 = (GridView) findViewById(R.id.GridView03);
		GridView03.setAdapter(ga3);

		while (i < 64) {
			resID4.add(faces[i]);
			i++;
		}
		MessagePostActivity.GridAdpater ga4 = new MessagePostActivity.GridAdpater(SendMessage.this,
				resID4);
		GridView04 = (GridView) findViewById(R.id.GridView04);
		GridView04.setAdapter(ga4);

		while (i < 72) {
			resID5.add(faces[i]);
			i++;
		}
		MessagePostActivity.GridAdpater ga5 = new MessagePostActivity.GridAdpater(SendMessage.this,
				resID5);
		GridView05 = (GridView) findViewById(R.id.GridView05);
		GridView05.setAdapter(ga5);

		// Each grid passes its page's starting offset (0, 16, 32, 48 or 64), so a position inside
		// the grid becomes a global face index.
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

		// The panel starts hidden and appears only after btn_insert_icon is tapped.
		viewFlipper.setVisibility(View.GONE);
		home_date_ratio_ly.setVisibility(View.GONE);
	}

	/**
	 * 点击 随机事件
	 * @param countid
	 * @param parent
	 */
	public void onClick_RandomInsertFace(final int drawResID , int countid,
			final AdapterView<?> parent) {
		// The img source is the global face index. getDrawable subtracts the page offset drawResID
		// to get back the grid position and reads the resource id stored there. For example,
		// tapping position 3 on the second page gives source "19"; 19 - 16 = 3, and the adapter
		// item at 3 is faces[19].
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int faceIndex = Integer.parseInt(source); // 根据后台返回表情ID为当前界面需要的值
				int id = Integer.parseInt(parent.getItemAtPosition(faceIndex - drawResID).toString());
				Drawable d = getResources().getDrawable(id);
				// Inline emoticons are drawn at a fixed 30 by 30 pixels.
				d.setBounds(0, 0, 30, 30);
				return d;
			}
		};
		// 将emotions指定的图片放入到文本
		CharSequence cs1 = Html.fromHtml("<img src='" + (countid+drawResID) + "' />",
				imageGetter, null);
		
		
		int index = field.getSelectionStart();
		
		Editable etb = field.getText(); // Editable常用做Editext的参数
		int length = etb.length();
		// When the caret is before the end, the text is rebuilt as prefix + emoticon + suffix,
		// because append can only add at the end. subSequence of the editable text keeps its
		// spans, so earlier emoticons survive the rebuild.
		if(index<length){
			CharSequence cs = etb.subSequence(0, length);
			CharSequence cs2 = cs.subSequence(0, index);
			CharSequence cs3 = cs.subSequence(index, length);
			field.setText(null);
			field.append(cs2);
			field.append(cs1);
			field.append(cs3);
		}else{
			field.append(cs1);
		}
		
		// Puts the caret just after the one-character emoticon; for example, a caret at 5 moves to
		// 6.
		field.setSelection(index+1);

		System.out.println(Html.toHtml(field.getText())); //打印表情转换后的HTML
		

	} 

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == send) {
			// Both checks use the trimmed text, so whitespace-only input counts as empty and
			// surrounding spaces do not count toward the 300 limit; each emoticon counts as one
			// character.
			if(TextUtils.isEmpty(field.getText().toString().trim())){
				IxvavioSystemWarn.SystemDialogWarn(this, "酷推提示", "内容不能为空", null);
			}else if (field.getText().toString().trim().length()>totalWordCount) {
				IxvavioSystemWarn.SystemDialogWarn(this, "酷推提示", "内容不能超过"+totalWordCount+"个字符", null);
			}else{
				// Html.toHtml turns inline emoticons into img tags. The result goes through
				// fc.addFaceicon and ReGBK32.FilterHtml and is then sent with the sender's user
				// id, recevierid and UserConnect.key.
				String content =  fc.addFaceicon(Html.toHtml(field.getText())); 
				System.out.println("content"+content);
				HttpRequest.replyMessage(this, UserConnect.user.getUserid()+"",
						recevierid,  ReGBK32.FilterHtml(content), UserConnect.key);
			}
				
		} else if (v == btn_insert_text) {

			// toggleSoftInput flips the keyboard's state, which brings it back when emoticon mode
			// has hidden it; the panel then switches to typing mode.
			InputMethodManager m = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
		} else if (v == btn_insert_icon) {
			// Emoticon mode: the pages and dots appear and the buttons swap. The keyboard is
			// hidden through the field's window token so it does not cover the panel.
			viewFlipper.setVisibility(View.VISIBLE);
			home_date_ratio_ly.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.VISIBLE);
			btn_insert_icon.setVisibility(View.GONE);
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(field.getApplicationWindowToken(), 0);
		} else if (v == field) {
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A left swipe is a move of more than 50 pixels to the left with any nonzero horizontal
		// speed; it shows the next page, and currentPage wraps from past the last child back to 0.
		// With 5 pages, from page 4 currentPage becomes 5, dot 4 is cleared, then currentPage is
		// set to 0 and dot 0 is selected.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			viewFlipper.showNext();
			currentPage++;
			if (currentPage == viewFlipper.getChildCount()) {
				displayRatio_normal(currentPage - 1);
				currentPage = 0;
				displayRatio_selelct(currentPage);
			} else {
				displayRatio_selelct(currentPage);
				displayRatio_normal(currentPage - 1);
			}

		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			// A right swipe mirrors this: going below page 0 clears dot 0 and wraps to the last
			// child, which is page 4 of 5.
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
		// Returning false leaves the fling unconsumed.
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
		// Touches on the flipper are not consumed here.
		return false;
	}

	/**
	 * Marks page dot id (0 to 4) by setting its ImageView's selected state; an id outside that
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	private void displayRatio_selelct(int id) {
		ImageView ratio_img = null;
		int[] img_res_ids = { R.id.home_ratio_img_01, R.id.home_ratio_img_02,
				R.id.home_ratio_img_03, R.id.home_ratio_img_04,
				R.id.home_ratio_img_05 };
		ratio_img = (ImageView) findViewById(img_res_ids[id]);
		ratio_img.setSelected(true);
	}

	/**
	 * Clears the selected state of dot id; onFling pairs each call with a displayRatio_selelct
	 * call so the highlight moves with the page.
	 */
	private void displayRatio_normal(int id) {
		ImageView ratio_img = null;
		int[] img_res_ids = { R.id.home_ratio_img_01, R.id.home_ratio_img_02,
				R.id.home_ratio_img_03, R.id.home_ratio_img_04,
				R.id.home_ratio_img_05 };
		ratio_img = (ImageView) findViewById(img_res_ids[id]);
		ratio_img.setSelected(false);
	}

	//总字数
	private int totalWordCount = 300;
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the activity, the main thread.
	 */
	private Handler refleshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Code 0 reloads the first page of the private conversation with the recipient.
			case 0:
				HttpRequest.getPrivateLetterDialog(SendMessage.this, UserConnect.user.getUserid()+"", recevierid,
						FIRST_PAGE, UserConnect.key,false,false);				
				
				break;
				
			case 4: //发送私信
				finish();
				break;
				
			default:
				break;
			}

		}
	};
	
	/**
	 * Page number passed as a string to getPrivateLetterDialog, where "1" is the first page.
	 */
	private String FIRST_PAGE = "1";
	
}
