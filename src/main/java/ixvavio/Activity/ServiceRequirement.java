/*
 * Static page that shows the service_requirements layout with a bold title and a back button that
 * closes it; a subclass can show other content by overriding layout().
 */
package ixvavio.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ServiceRequirement extends Activity implements OnClickListener{
	/**标题栏返回按钮*/
	private ImageView title_left_btn;
	/**标题*/
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout());
		init();
	}

	/** 页面的布局; 关于和免责声明是同样的页面, 换成自己的内容 */
	protected int layout() {
		return R.layout.service_requirements;
	}

	public void init(){
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// setFakeBoldText makes the title paint draw bold without needing a bold font.
		tv_title.getPaint().setFakeBoldText(true);
	}

	@Override
	public void onClick(View v) {
		if(v == title_left_btn){
			finish();
		}
		
	}
}
