/*
 * Base MapActivity for the app's screens: onCreate stores the newest instance in a static field,
 * and helpers add a title bar, adjust content padding, inflate a map pop view and start other
 * activities. Clicks arrive at onClick. It sends the back button to onTitleBackClick and then
 * beforeActivity, and sends every other view that registered this listener to the OnViewClick hook
 * for subclasses to override. The back path needs the activity to run inside an
 * IxvavioTabActivity.
 */
package ixvavio.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.MapActivity;

import ixvavio.Activity.R;

public class IxvavioActivity extends MapActivity implements View.OnClickListener{
	
	
	
	private   View title_bar;
	/**
	 * Points at the most recently created instance; onCreate overwrites it and nothing here clears
	 * it.
	 */
	public static  IxvavioActivity instarnce;
	public static int GOSHOP=0;
	private TextView  title_middle_message;
	private ViewFlipper title_annouce;
	/**控制title_bar的高度的**/
	public static final int IXVAVIO_TITLE_HEIGHT=30;
	
	
	/**title_bar需要自定义的KIND**/
	private LinearLayout expand_btn_bar;
	public static final int HUIJU_TITLE_KIND_EXPAND=1;
	public static final int HUIJU_TITLE_KIND_NONE=2;
	
	/**title_bar显示方式(如果有Expand的话)**/
	public static final int HUIJU_TITLE_COUNT_ONE=1;
	public static final int HUIJU_TITLE_COUNT_ALL=2;
	public static final int HUIJU_TITLE_FIRST_BTN=1;
	public static final int HUIJU_TITLE_SECOND_BTN=2;
	
	/**Expand按钮的标签**/
	public static final String IXVAVIO_EXPAND_TAG="expand";
	
	private ImageView title_left_btn;

	/**
	 * Starts at 45 px; adaptScreen replaces it, and every style getScreenStyle can return sets it
	 * to 0.
	 */
	private int content_paddingTop=45;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instarnce=this;
	}
	
	/**初始化标题栏**/
	private void titleBar(){
		LayoutInflater la=LayoutInflater.from(this);
		title_bar = la.inflate(R.layout.title_bar, null);
		// Adds the title bar on top of whatever content is already set, spanning the full width at
		// its own height.
		addContentView(title_bar, ScreenParams.getTabBarParams());
		// title_left_btn and title_middle_message are assigned only here, so setTitleBackButton
		// needs this method to have run first.
		title_left_btn = (ImageView)title_bar.findViewById(R.id.title_left_btn);
		title_middle_message = (TextView)title_bar.findViewById(R.id.title_middle_message);
		initTitleLayout();
	}
	

	private void initTitleLayout(){

		title_middle_message.setTextSize(20);
	}
	
	
	/**给setContentView做适合**/
	public void adaptScreen(int contentId){
		String screen = MobileScreen.getScreenStyle(this);
		if(screen.equals(MobileScreen.SCREEN_QVGA)){
			content_paddingTop=0;
		}else if(screen.equals(MobileScreen.SCREEN_HVGA)){
			content_paddingTop=0;
		}else if(screen.equals(MobileScreen.SCREEN_WVGA_800)){
			content_paddingTop=0;
		}else if(screen.equals(MobileScreen.SCREEN_WVGA_854)){
			content_paddingTop=0;
		}
		// contentId must name a view in the current layout, so call this after setContentView.
		View contentLayout = findViewById(contentId);
		contentLayout.setPadding(0, content_paddingTop, 0, 0);
	}
	
	
	/**得到PopView**/
	public View getPopView(){
		// Inflated with no parent, so the caller must attach the returned view itself.
		return super.getLayoutInflater().inflate(R.layout.map_popview, null);
	}
	
	
	/**给title添加back**/
	public void setTitleBackButton(String title){
		title_left_btn.setVisibility(ImageView.VISIBLE);
		title_left_btn.setOnClickListener(this);
		title_middle_message.setText(title);
	}
	
	
	public void onClick(View v) {
		if(v==title_left_btn){
			onTitleBackClick();
		}else if(v==expand_btn_bar){
			System.out.println("iirtjoao");
		}else{
			// Buttons added through addTitleExpendButton with handleClick true end up here, since
			// they are not expand_btn_bar itself.
			OnViewClick(v);
		}
	}
	
	
	protected void OnViewClick(View view){
	}
	
	/**设置title Expend按钮点击事件信息**/
	protected void onExpandButtonListCilick(int source,View btn){
	
	}
	
	/**设置title Back按钮点击事件信息**/
	protected void onTitleBackClick(){
		beforeActivity();
	}

	/**在body title上添加自定义btn**/
	public void addTitleExpendButton(View btn,boolean handleClick){
		btn.setTag(IXVAVIO_EXPAND_TAG);
		expand_btn_bar.addView(btn, ScreenParams.getChildParams(10));
		expand_btn_bar.setPadding(0, 5, 0, 5);
		expandViewStyle(btn);
		// Only when handleClick is true do the button's clicks reach onClick, and from there OnViewClick.
		if(handleClick)
			btn.setOnClickListener(this);
	}
	
	/**微调expandview的style**/
	private void expandViewStyle(View view){
		if(view instanceof Button){
			Button temp = (Button)view;
			temp.setTextColor(Color.WHITE);
			// setHeight takes pixels, so each Button is 30 px tall whatever the screen density.
			temp.setHeight(IXVAVIO_TITLE_HEIGHT);
			temp.setTextSize(12);
		}
	}
	
	/**返回上一个activity**/
	public void beforeActivity(){
		// Only valid inside a IxvavioTabActivity: another parent throws ClassCastException, no
		// parent throws NullPointerException.
		System.out.println("reutnt last one");
		((IxvavioTabActivity)getParent()).getmTabHost();
	}
	
	/**去另一个activity**/
	public void nextActivity(Intent intent){
		this.startActivity(intent);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	


}
