/*
 * Two login buttons each carry a tag string; a click stores that tag in the ConfigUtil singleton,
 * loads the matching account data there, and then opens AuthorizationAct. adaptScreen sets the
 * content's top padding from the screen style that MobileScreen reports.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ixvavio.util.ConfigUtil;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.MobileScreen;

/**
 * 
 * 类名：Other
 * 功能：其他账号登录
 */
public class Other extends IxvavioActivity implements View.OnClickListener{	
	//V-Other定义
	private View qq;//L-腾讯微博登陆按钮	
	private View sina;//L-新浪微博登陆按钮	
	/**
	 * Top padding in pixels; the default 45 stays when the screen style is none of the four
	 * strings tested in adaptScreen.
	 */
	private int content_paddingTop=45;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.other);
		super.onCreate(savedInstanceState);
		initComponent();		
	}
	
	public void initComponent(){
		sina = findViewById(R.id.sina_btn);
		sina.setOnClickListener(this);
		// onClick reads this tag, so it must match the literal "sina" compared there; the same
		// holds for "qq" below.
		sina.setTag("sina");
		qq = findViewById(R.id.qq_btn);		
		qq.setOnClickListener(this);
		qq.setTag("qq");		
	}

	public void onClick(View v) {
		ConfigUtil conf = ConfigUtil.getInstance();
		// String.valueOf turns a missing tag into "null", so neither init branch runs but the
		// authorization screen still starts.
		String curWeibo=String.valueOf(v.getTag());
		conf.setCurWeibo(curWeibo);
		if(curWeibo.equals("sina")){
			conf.initSinaData();
		}else if(curWeibo.equals("qq")){
			conf.initQqData();
		}
		
		Intent intent = new Intent(this,AuthorizationAct.class);
		startActivity(intent);
	}
	@Override
	public void adaptScreen(int layoutId) {
		String screen=MobileScreen.getScreenStyle(this);
		if(screen.equals("QVGA")){
			content_paddingTop=0;
		}else if(screen.equals("HVGA")){
			content_paddingTop=40;
		}else if(screen.equals("WVGA800")){
			content_paddingTop=81;
		}else if(screen.equals("WVGA854")){
			content_paddingTop=77;
		}		
		// Only the top edge gets padding: for example, WVGA800 gives (0, 81, 0, 0).
		findViewById(layoutId).setPadding(0, content_paddingTop, 0, 0);
	}
}
