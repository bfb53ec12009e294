/*
 * Composes a repost of an existing topic: the user types up to 140 characters and can insert
 * emoticons picked from five swipeable grids held in a ViewFlipper, with a row of page-indicator
 * dots under them. Intent extras read in onCreate decide which blog and user ids the repost is
 * sent against. The send button turns the text into HTML with face markup and passes it to
 * HttpRequest.sendTopicSrc. The reply arrives through refleshHander, which onResume registers with
 * HttpRequest; on success it raises the repost count of the shared TopicConnect.topic and closes
 * the screen.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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

import ixvavio.entity.Topic;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.util.FaceUtil;
import ixvavio.util.ReGBK32;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MyScrollView;

public class TopicSrc extends IxvavioActivity implements View.OnTouchListener,GestureDetector.OnGestureListener
{
	private String userid;
	private String blogid;
	private String srcBlogid;
	private String srcuserid;
	private String tranUserid;
	/**
	 * Image address sent with the repost; it is empty when the intent extra is the string "null".
	 */
	private String imgadd = "";
	/**
	 * Captured once when the activity is constructed, so a later reassignment of
	 * TopicConnect.topic is not seen here; the handler's count change is made on this shared
	 * object.
	 */
	private Topic topic = TopicConnect.topic;
	GridView GridView01 = null;
	GridView GridView02 = null;
	GridView GridView03 = null;
	GridView GridView04 = null;
	GridView GridView05 = null;
	private TextView tvWordCount;
	
	private TextView title_middle_message;
	
	private ImageView back;
	private Button send;
	private Button btn_insert_text;
	private Button btn_insert_icon;
	private View home_date_ratio_ly;
	private EditText field;
	
	private ViewFlipper viewFlipper;// 图片ViewFlipper
	/**
	 * Index of the visible emoticon page, kept in step with the ViewFlipper and used to pick which
	 * indicator dot is selected; valid values are 0 to 4.
	 */
	private int currentPage = 0;
	private GestureDetector mGestureDetector;
	
	FaceUtil fc = new FaceUtil();
	/**
	 * Emoticon drawable ids; initGrid reads indices 0 to 71, so the array needs at least 72
	 * entries.
	 */
	private int[] faces = EmotionsParse.emotions_id;
	/**
	 * One limit shared by the live counter and by the length check in onClick before sending.
	 */
	private int totalWordCount = 140;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_src);
		Intent intent = this.getIntent();
		userid = intent.getStringExtra("userid");// 获取userid
		// Expects the imgadd extra to be present; the literal text "null" is treated as having no
		// image.
		if (!intent.getStringExtra("imgadd").equals("null")) {
			imgadd = intent.getStringExtra("imgadd");
			System.out.println("imagdd"+intent.getStringExtra("imgadd"));
		}
		else
		{
			imgadd = "";
			System.out.println("imagddddd");
		}
		blogid = intent.getStringExtra("blogid");// 获取转发的原文的blogid
		srcBlogid = intent.getStringExtra("srcblogid");//当为二次转发时获取原文的srcblogid
		srcuserid = intent.getStringExtra("srcuserid");//当为二次转发时获取原文的srcuserid;
		// Used together with blogid as the send target when srcuserid is the string "null".
		tranUserid = intent.getStringExtra("tranUserid");
		initTitle();
		viewFlipper = (ViewFlipper) this.findViewById(R.id.mViewFliper_vf);
		// Swipes reach onFling through the detector handed to MyScrollView; the flipper's own
		// touch listener, onTouch, returns false and forwards nothing.
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		mGestureDetector = new GestureDetector(this);
		MyScrollView scrollView = (MyScrollView) this.findViewById(R.id.viewflipper_scrollview);
		scrollView.setGestureDetector(mGestureDetector);
		home_date_ratio_ly = findViewById(R.id.home_date_ratio_ly);
		initGrid();
	}
	
	public void initTitle()
	{
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		send = (Button) findViewById(R.id.btn_send_message);
		send.setOnClickListener(this);
		
		tvWordCount = (TextView)findViewById(R.id.tvWordCount);
		tvWordCount.setText(totalWordCount + "字");
		
		field = (EditText) findViewById(R.id.message_edit);
		field.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;  
	        @Override
	        public void afterTextChanged(Editable s) {
	        	// temp is set by beforeTextChanged, which runs first. The remaining count can go
	        	// negative, for example 150 characters gives -10, which is shown in red; sending
	        	// is still blocked in onClick.
	        	int allowWriteWordCount = totalWordCount - temp.length();
	        	tvWordCount.setText(allowWriteWordCount + "字");
	        	if(allowWriteWordCount<0)
	        		tvWordCount.setTextColor(Color.RED);
	        	else
	        		tvWordCount.setTextColor(Color.BLACK);
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	        	temp = s;
	        }
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before,int count) {
	        }
		});
		// Tapping the text field closes the emoticon panel and dots and shows the emoticon button
		// again. The buttons it touches are assigned later in this method, which is fine because
		// the listener only runs on a click after initTitle has finished.
		field.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				viewFlipper.setVisibility(View.GONE);
				home_date_ratio_ly.setVisibility(View.GONE);
				btn_insert_icon.setVisibility(View.VISIBLE);
				btn_insert_text.setVisibility(View.GONE);
			}
			
		});
		// Clears the text and resets the counter to the full limit at once.
		LinearLayout btnClear = (LinearLayout)findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				field.setText("");
				tvWordCount.setText(totalWordCount + "字");
			}
		});
		
		btn_insert_text = (Button) findViewById(R.id.btn_insert_text);
		btn_insert_text.setOnClickListener(this);
		btn_insert_icon = (Button) findViewById(R.id.btn_insert_icon);
		btn_insert_icon.setOnClickListener(this);
		
		title_middle_message = (TextView) findViewById(R.id.title_middle_message);
		// Shows the logged-in user's nickname, so UserConnect.user must already be set.
		title_middle_message.setText(UserConnect.user.getNickname());
	}
	
	public void initGrid()
	{
		// Marks the first indicator dot, matching currentPage 0.
		this.displayRatio_selelct(currentPage);
		ArrayList<Integer> resIDs = new ArrayList<Integer>();
		ArrayList<Integer> resID2 = new ArrayList<Integer>();
		ArrayList<Integer> resID3 = new ArrayList<Integer>();
		ArrayList<Integer> resID4 = new ArrayList<Integer>();
		ArrayList<Integer> resID5 = new ArrayList<Integer>();
		int i;
		// Splits the 72 faces across the grids: i carries over from loop to loop, so grids one to
		// four get 16 faces each and the fifth gets faces 64 to 71.
		for (i = 0; i < 16; i++) {
			resIDs.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga1 = new MessagePostActivity.GridAdpater(this, resIDs);
		GridView01 = (GridView) this.findViewById(R.id.GridView01);
		GridView01.setAdapter(ga1);
		for (; i < 32; i++) {
			resID2.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga2 = new MessagePostActivity.GridAdpater(this, resID2);
		GridView02 = (GridView) this.findViewById(R.id.GridView02);
		GridView02.setAdapter(ga2);
		for (; i < 48; i++) {
			resID3.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga3 = new MessagePostActivity.GridAdpater(this, resID3);
		GridView03 = (GridView) this.findViewById(R.id.GridView03);
		GridView03.setAdapter(ga3);
		for (; i < 64; i++) {
			resID4.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga4 = new MessagePostActivity.GridAdpater(this, resID4);
		GridView04 = (GridView) this.findViewById(R.id.GridView04);
		GridView04.setAdapter(ga4);
		for (; i < 72; i++) {
			resID5.add(faces[i]);
		}
		MessagePostActivity.GridAdpater ga5 = new MessagePostActivity.GridAdpater(this, resID5);
		GridView05 = (GridView) this.findViewById(R.id.GridView05);
		GridView05.setAdapter(ga5);
		
		// Each grid passes the global index of its first face (0, 16, 32, 48, 64) as the offset,
		// so the inserted tag names the face by its place in the whole array.
		GridView01.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				onClick_RandomInsertFace(0,position,parent);
			}
		});

		GridView02.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				System.out.println("ajajlf==="+position);
				onClick_RandomInsertFace(16,position,parent);
			}
		});

		GridView03.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				onClick_RandomInsertFace(32,position,parent);
			}
		});

		GridView04.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				onClick_RandomInsertFace(48,position,parent);
			}
		});

		GridView05.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				onClick_RandomInsertFace(64,position,parent);
			}
		});
		// The panel starts hidden until the emoticon button is pressed.
		viewFlipper.setVisibility(View.GONE);
		home_date_ratio_ly.setVisibility(View.GONE);
	}
	/**
	 * Inserts the chosen face at the cursor. drawResID is the offset of the grid's first face and
	 * countid the tapped position within that grid. Example: GridView03 position 5 writes src
	 * '37'; the image getter parses 37, subtracts 32 to get 5, and reads adapter item 5, which is
	 * faces[37].
	 */
	public void onClick_RandomInsertFace(int drawResID , int countid, AdapterView<?> parent)
    {
    	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		    @Override
		    public Drawable getDrawable(String source) {
		        int faceIndex = Integer.parseInt(source);
		        int id =Integer.parseInt(parent.getItemAtPosition(faceIndex-drawResID).toString());
		        //根据id从R获取Drawable可用的样式获取图片
		        Drawable d = getResources().getDrawable(id);
		        // Fixed 30 by 30 pixel bounds; without bounds the drawable would have no size.
		        d.setBounds(0, 0, 30, 30);
		        return d;
		        }
		    };
		    
		CharSequence cs1;
		// Html.fromHtml turns the img tag into a single object-replacement character that carries
		// the image.
		cs1 = Html.fromHtml("<img src='"+(countid+drawResID)+"' />",imageGetter,null);
		int index;
		index = field.getSelectionStart();// 获取光标所在位置
		Editable etb = field.getText();
		int length = etb.length();
		// When the cursor is before the end, the text is rebuilt as the part before the cursor,
		// then the face, then the rest; at the end the face is simply appended.
		if(index < length)
		{
			CharSequence cs = etb.subSequence(0, length);
			CharSequence cs2 = cs.subSequence(0, index);
			CharSequence cs3 = cs.subSequence(index, length);
			field.setText(null);
			field.append(cs2);
			field.append(cs1);
			field.append(cs3);			
		}
		else
		{			
			field.append(cs1);			
		}
		// The face occupies one character, so the cursor moves just past it.
		field.setSelection(index + 1);
		System.out.println(Html.toHtml(field.getText()));
    }

	@Override
	public void onClick(View v)
	{
		
		if (v == back)
			finish();
		else if (v == send)
		{
			// Empty text and text over the limit are rejected with a dialog, and no request is
			// made.
			if(field.getText().length() == 0)
			{
				IxvavioSystemWarn.SystemDialogWarn(this, "酷推提示", "内容不能为空", null);
			}
			else if(field.getText().length()>totalWordCount)
			{
				IxvavioSystemWarn.SystemDialogWarn(this, "酷推提示", "内容不能超过140个字符", null);
			}
			else
			{
				// The edited text, including face spans, is converted to HTML, given face markup
				// by addFaceicon, and filtered by FilterHtml before sending.
				String content = fc.addFaceicon(Html.toHtml(field.getText()));
				// The srcuserid extra must be present. When it is not "null", the original's ids
				// are used; otherwise blogid and tranUserid are sent.
				if(!srcuserid.equals("null"))
					HttpRequest.sendTopicSrc(this, userid, ReGBK32.FilterHtml(content), imgadd, srcBlogid, srcuserid, UserConnect.key);
				else
					HttpRequest.sendTopicSrc(TopicSrc.this, userid, ReGBK32.FilterHtml(content), imgadd, blogid, tranUserid,UserConnect.key);
			}
		}
		else if (v == btn_insert_text)
		{
			// toggleSoftInput flips the keyboard's current state instead of forcing it to show.
			InputMethodManager inputManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);//获取软键盘的控制器 
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
		}
		else if (v == btn_insert_icon)
		{
			// Shows the emoticon pages and dots, swaps which insert button is visible, and hides
			// the soft keyboard so the two do not overlap.
			viewFlipper.setVisibility(View.VISIBLE);
			home_date_ratio_ly.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.VISIBLE);
			btn_insert_icon.setVisibility(View.GONE);
			InputMethodManager m  = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			m.hideSoftInputFromWindow(field.getApplicationWindowToken(),0); 
		}
		else if (v == field)
		{
			btn_insert_icon.setVisibility(View.VISIBLE);
			btn_insert_text.setVisibility(View.GONE);
			viewFlipper.setVisibility(View.GONE);
			home_date_ratio_ly.setVisibility(View.GONE);
		}
	}
	
/**
 * Only what 0 is handled. The stored repost count is parsed as an int, raised by one and written
 * back as text, for example "7" becomes "8", and then the screen closes. A count that is not
 * numeric throws NumberFormatException.
 */
private Handler refleshHander = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what) {
			case 0: {
				int count = Integer.valueOf(topic.getRtcount()).intValue() + 1;
				topic.setRtcount(count + "");
				TopicSrc.this.finish();
				break;
			}
			default:
				break;
		}
	}
};
	@Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so HttpRequest reports to this screen again after another screen,
        // such as User, has set its own handler.
        HttpRequest.setHandler(refleshHander);
    }


	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward fling of more than 50 pixels shows the next page. Past the last page the
		// index wraps: with 5 pages, going from 4 gives 5, which equals the child count, so dot 4
		// is cleared and currentPage resets to 0.
		if(e1.getX()-e2.getX()>50 && Math.abs(velocityX)>0){//left                         
			viewFlipper.showNext();
			currentPage++;
			if (currentPage==viewFlipper.getChildCount()) {
				this.displayRatio_normal(currentPage-1);
				currentPage=0;
				this.displayRatio_selelct(currentPage);
			}else {
				this.displayRatio_selelct(currentPage);
				this.displayRatio_normal(currentPage-1);
			}
            
        }else if(e2.getX()-e1.getX()>50 && Math.abs(velocityX)>0){//right                         
            Log.e("fling", "right");
            viewFlipper.showPrevious();
            currentPage--;
			if(currentPage==-1){
				this.displayRatio_normal(currentPage+1);
				currentPage= viewFlipper.getChildCount()-1;
				this.displayRatio_selelct(currentPage);
			}else {
				this.displayRatio_selelct(currentPage);
				this.displayRatio_normal(currentPage+1);
			}
            
        }
		// Returns false, so the fling is not reported as consumed.
		return false;
	}


	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}


	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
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
	 * id must be 0 to 4 because the array has five dots. setSelected switches the dot to its
	 * selected state, and displayRatio_normal clears it.
	 */
	private void displayRatio_selelct(int id){
		int viewId[]={
				   R.id.home_ratio_img_01,
				   R.id.home_ratio_img_02,
				   R.id.home_ratio_img_03,
				   R.id.home_ratio_img_04,
				   R.id.home_ratio_img_05
				  };
		
		ImageView image = (ImageView)findViewById(viewId[id]);
		image.setSelected(true);
	}
	private void displayRatio_normal(int id){
		int viewId[]={
				   R.id.home_ratio_img_01,
				   R.id.home_ratio_img_02,
				   R.id.home_ratio_img_03,
				   R.id.home_ratio_img_04,
				   R.id.home_ratio_img_05
				  };
		
		ImageView image = (ImageView)findViewById(viewId[id]);
		image.setSelected(false);
	}
}
