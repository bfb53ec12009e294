/*
 * Tab screen with two pages, a comment list and a private-letter list, each run as its own
 * activity. Two buttons switch between the pages and swap their selected and normal backgrounds.
 */
package ixvavio.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TabHost;

public class TopicPrivateLetter extends TabActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	// 定义常量
	private static final String PRIVATE_LETTER = "at";
	private static final String COMMENT = "home";
	private static final String FIRST_PAGE = "1";
	private TabHost tabHost;
	private Button btn_private_letter;
	private Button btn_notification;
	private Button btn_comment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.private_letter);
		tabHost = this.getTabHost();
		init();
	}
	/**
	 * 初始化参数
	 */
	public void init() {
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);
		btn_private_letter = (Button) findViewById(R.id.btn_private_letter);
		btn_private_letter.setOnClickListener(this);
		
		// The comment tab is added first, so it is the page shown when the screen opens.
		TabHost.TabSpec tab_comment = tabHost.newTabSpec(COMMENT).setIndicator(COMMENT)
		.setContent(new Intent(this, PrivateLetterCommentList.class));
		TabHost.TabSpec tab_letter = tabHost.newTabSpec(PRIVATE_LETTER).setIndicator(PRIVATE_LETTER)
		.setContent(new Intent(this, PrivateLetterList.class));
		tabHost.addTab(tab_comment);
		tabHost.addTab(tab_letter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onClick(View v) {
		// Each branch gives one button its _sel drawable and the other its _nor drawable, so only
		// the active tab looks selected.
		if (v == btn_private_letter) {
			btn_private_letter.setBackgroundResource(R.drawable.private_sel);
			btn_comment.setBackgroundResource(R.drawable.comment_nor);
			tabHost.setCurrentTabByTag(PRIVATE_LETTER);
		} else if (v == btn_notification) {
			
		} else if(v == btn_comment) {
			btn_comment.setBackgroundResource(R.drawable.comment_sel);
			btn_private_letter.setBackgroundResource(R.drawable.private_nor);
			tabHost.setCurrentTabByTag(COMMENT);
		}
	}
}
