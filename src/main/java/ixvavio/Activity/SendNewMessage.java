/*
 * Composes a broadcast of up to 140 characters, with inline emoticons and one optional gallery
 * photo. initTitle wires the text field, a live character counter and the buttons. initGrid fills
 * five emoticon grids inside a ViewFlipper that flings page by page with a dot indicator, and
 * tapping a grid cell inserts an img span at the cursor. On send, the text is converted to HTML,
 * FaceUtil turns emoticons into codes and ReGBK32 filters the result before it is posted with the
 * photo. Message 1 from HttpRequest sets RESULT_OK and closes the screen.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.util.FaceUtil;
import ixvavio.util.ReGBK32;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MyScrollView;

/**
 * 发广播: 文字(最多140字, 可插入表情)加一张可选的图片. 发布成功后返回RESULT_OK, MainTopic据此重新加载第一页.
 */
public class SendNewMessage extends IxvavioActivity implements View.OnTouchListener, GestureDetector.OnGestureListener
{
	/**
	 * Request code for the gallery pick; onActivityResult ignores any other code.
	 */
	private static final int PICK_PHOTO = 1;
	private TextView tvWordCount;

	private ImageView back;
	private Button send;
	private Button btn_insert_text;
	private Button btn_insert_icon;
	private Button btn_insert_photo;
	private ImageView img_photo_from_gallery;
	private View home_date_ratio_ly;
	protected EditText field;

	private ViewFlipper viewFlipper;// 表情ViewFlipper
	/**
	 * Index of the visible emoticon page. onFling keeps it in step with viewFlipper, and it
	 * selects which indicator is lit.
	 */
	private int currentPage = 0;
	private GestureDetector mGestureDetector;
	/**
	 * 选中的图片, 没有图片时为null
	 */
	private Bitmap photo;

	FaceUtil fc = new FaceUtil();
	/**
	 * Drawable ids of all emoticons; initGrid slices indexes 0 to 71 into pages.
	 */
	private int[] faces = EmotionsParse.emotions_id;
	/**
	 * The same limit drives the live counter and the check on send.
	 */
	private int totalWordCount = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_new_message);
		initTitle();
		viewFlipper = (ViewFlipper) this.findViewById(R.id.mViewFliper_vf);
		// onTouch returns false, so the flipper leaves touches unconsumed. Flings reach onFling
		// through the detector handed to MyScrollView below.
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		// This activity is the listener, so its own onFling performs the page flips.
		mGestureDetector = new GestureDetector(this);
		MyScrollView scrollView = (MyScrollView) this.findViewById(R.id.viewflipper_scrollview);
		scrollView.setGestureDetector(mGestureDetector);
		home_date_ratio_ly = findViewById(R.id.home_date_ratio_ly);
		initGrid();
	}

	public void initTitle()
	{
		back = (ImageView) findViewById(R.id.title_left_btn);
		// All buttons share the onClick below, which tells them apart by reference.
		back.setOnClickListener(this);
		send = (Button) findViewById(R.id.title_send_btn);
		send.setOnClickListener(this);

		tvWordCount = (TextView) findViewById(R.id.tvWordCount);
		tvWordCount.setText(totalWordCount + "字");

		field = (EditText) findViewById(R.id.message_edit);
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// 剩余字数, 超出时显示为红色的负数
				int allowWriteWordCount = totalWordCount - s.length();
				// For example, 145 characters give -5, shown in red. Each emoticon is a single
				// replacement character in the text, so it counts as one.
				tvWordCount.setText(allowWriteWordCount + "字");
				if (allowWriteWordCount < 0)
					tvWordCount.setTextColor(Color.RED);
				else
					tvWordCount.setTextColor(Color.BLACK);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Tapping the field switches back from emoticons to text mode.
		field.setOnClickListener(this);
		LinearLayout btnClear = (LinearLayout) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				field.setText("");
			}
		});

		btn_insert_text = (Button) findViewById(R.id.btn_insert_text);
		btn_insert_text.setOnClickListener(this);
		btn_insert_icon = (Button) findViewById(R.id.btn_insert_icon);
		btn_insert_icon.setOnClickListener(this);
		btn_insert_photo = (Button) findViewById(R.id.btn_insert_photo);
		btn_insert_photo.setOnClickListener(this);
		img_photo_from_gallery = (ImageView) findViewById(R.id.img_photo_from_gallery);
	}

	public void initGrid()
	{
		// Lights the first indicator before the pages are filled.
		this.displayRatio_selelct(currentPage);
		// 表情分5页: 16, 16, 16, 16, 8个, 每页的起始序号即onClick_RandomInsertFace的偏移
		initPage(R.id.GridView01, 0, 16);
		// to is exclusive: this call takes faces[16] through faces[31].
		initPage(R.id.GridView02, 16, 32);
		initPage(R.id.GridView03, 32, 48);
		initPage(R.id.GridView04, 48, 64);
		initPage(R.id.GridView05, 64, 72);
		// 表情页和页码默认隐藏, 点"表情"按钮后显示
		viewFlipper.setVisibility(View.GONE);
		home_date_ratio_ly.setVisibility(View.GONE);
	}

	private void initPage(int gridId, final int from, int to)
	{
		ArrayList<Integer> resIDs = new ArrayList<Integer>();
		// Copies the drawable ids for this page into the list that the page's adapter serves.
		for (int i = from; i < to; i++) {
			resIDs.add(faces[i]);
		}
		GridView grid = (GridView) this.findViewById(gridId);
		grid.setAdapter(new MessagePostActivity.GridAdpater(this, resIDs));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// from is captured per page, so a tap at position 3 on the page starting at 16
				// inserts emoticon 19.
				onClick_RandomInsertFace(from, position, parent);
			}
		});
	}

	/**
	 * 在光标处插入表情: drawResID是这一页的起始序号, countid是在页内的位置, 两者之和为img标签中的表情序号
	 */
	public void onClick_RandomInsertFace(final int drawResID, int countid, final AdapterView<?> parent)
	{
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// source is the number written into the img tag; subtracting the page start
				// recovers the grid position. For example, "19" on the page starting at 16 reads
				// position 3, whose item is the drawable id.
				int faceIndex = Integer.parseInt(source);
				int id = Integer.parseInt(parent.getItemAtPosition(faceIndex - drawResID).toString());
				Drawable d = getResources().getDrawable(id);
				// Fixed 30 by 30 bounds, whatever the drawable's own size.
				d.setBounds(0, 0, 30, 30);
				return d;
			}
		};
		// fromHtml calls the ImageGetter while parsing this single tag, so parent is still the
		// grid that was tapped.
		CharSequence face = Html.fromHtml("<img src='" + (countid + drawResID) + "' />", imageGetter, null);
		int index = field.getSelectionStart();// 获取光标所在位置
		field.getText().insert(index, face);
		// The inserted span is one character long, so the cursor moves just past it.
		field.setSelection(index + 1);
	}

	@Override
	public void onClick(View v)
	{
		if (v == back)
			finish();
		else if (v == send)
		{
			// Both checks use trimmed text, so whitespace alone counts as empty, and leading or
			// trailing spaces do not count toward the limit.
			if (TextUtils.isEmpty(field.getText().toString().trim()))
			{
				IxvavioSystemWarn.SystemDialogWarn(this, "", "内容不能为空", null);
			}
			else if (field.getText().toString().trim().length() > totalWordCount)
			{
				IxvavioSystemWarn.SystemDialogWarn(this, "", "内容不能超过" + totalWordCount + "个字符", null);
			}
			else
			{
				// 表情转换为表情代码
				String content = fc.addFaceicon(Html.toHtml(field.getText()));
				// Html.toHtml writes each emoticon span back as an img tag carrying its number,
				// which is the input addFaceicon works on. The post requires a logged-in
				// UserConnect.user, and its result returns as message 1.
				HttpRequest.SendNewMessage(this, UserConnect.user.getUserid() + "", ReGBK32.FilterHtml(content), photo,
						UserConnect.key);
			}
		}
		else if (v == btn_insert_photo)
		{
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
		}
		else if (v == btn_insert_text)
		{
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Toggles the keyboard rather than forcing it open, and switches the panel back to
			// text mode.
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			showFaces(false);
		}
		else if (v == btn_insert_icon)
		{
			showFaces(true);
			InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden so that the emoticon pages take its place.
			m.hideSoftInputFromWindow(field.getApplicationWindowToken(), 0);
		}
		else if (v == field)
		{
			showFaces(false);
		}
	}

	/**
	 * Switches between two modes. In emoticon mode the pages, the indicator and the text button
	 * show while the emoticon button hides; text mode is the reverse.
	 */
	private void showFaces(boolean show)
	{
		viewFlipper.setVisibility(show ? View.VISIBLE : View.GONE);
		home_date_ratio_ly.setVisibility(show ? View.VISIBLE : View.GONE);
		btn_insert_text.setVisibility(show ? View.VISIBLE : View.GONE);
		btn_insert_icon.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * 从相册选的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null)
		{
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// Replaces any earlier photo, so only the last pick is sent.
				photo = BitmapFactory.decodeStream(in);
				in.close();
				img_photo_from_gallery.setImageBitmap(photo);
				img_photo_from_gallery.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				// If the stream cannot be opened, the earlier photo, if any, stays in place.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 1: 发布成功
	 */
	private Handler refleshHander = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1) {
				// The result is set before finish so that the caller receives it.
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Installed on each resume so that send results reach this screen.
		HttpRequest.setHandler(refleshHander);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Only horizontal travel counts. More than 50 px leftward shows the next page, more than 50 px
	 * rightward shows the previous one, and shorter flings do nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 左右滑动超过50像素翻页, 首尾循环
		if (e1.getX() - e2.getX() > 50) {
			displayRatio_normal(currentPage);
			viewFlipper.showNext();
			// Wraps around: with 5 pages, page 4 goes to page 0.
			currentPage = (currentPage + 1) % viewFlipper.getChildCount();
			displayRatio_selelct(currentPage);
		} else if (e2.getX() - e1.getX() > 50) {
			displayRatio_normal(currentPage);
			viewFlipper.showPrevious();
			// Adding the page count keeps the value non-negative before the modulo: from page 0
			// with 5 pages, (0+5-1)%5 gives 4.
			currentPage = (currentPage + viewFlipper.getChildCount() - 1) % viewFlipper.getChildCount();
			displayRatio_selelct(currentPage);
		}
		// Returns false in every case, reporting the fling as unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	/**
	 * One indicator per emoticon page, in page order; currentPage indexes this array.
	 */
	private static final int[] RATIO_IDS = {
			R.id.home_ratio_img_01,
			R.id.home_ratio_img_02,
			R.id.home_ratio_img_03,
			R.id.home_ratio_img_04,
			R.id.home_ratio_img_05
	};

	private void displayRatio_selelct(int id) {
		findViewById(RATIO_IDS[id]).setSelected(true);
	}

	private void displayRatio_normal(int id) {
		findViewById(RATIO_IDS[id]).setSelected(false);
	}
}
