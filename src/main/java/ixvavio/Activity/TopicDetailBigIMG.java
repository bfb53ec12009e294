/*
 * Shows a single image full screen: the address arrives as the "bigImage" extra and is wrapped in
 * one Image inside a one-item list. That list is handed through BigImageAdapter to the
 * CustomGallery. The title frame is hidden, and the back button closes the activity.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ixvavio.adapter.BigImageAdapter;
import ixvavio.entity.Image;
import ixvavio.view.CustomGallery;

public class TopicDetailBigIMG  extends Activity implements View.OnClickListener{

	public List<Image> Images=new ArrayList<Image>();
	public Image BigImage=new Image();
	public String image;
	private DisplayMetrics dm;
	private ImageView back;

	
	private FrameLayout ly_title;
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Called before setContentView, which is when window features have to be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygallery);
		back=(ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		ly_title=(FrameLayout) findViewById(R.id.ly_title);
		ly_title.setVisibility(View.GONE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//引用布局文件中的CustomGallery组件
		CustomGallery g = (CustomGallery) findViewById(R.id.ga);
		 Intent intent=getIntent();
	       image=intent.getStringExtra("bigImage");
	       // The gallery always holds exactly this one entry.
	       BigImage.setMimgaddress(image);
	      Images.add(BigImage);
	      
		BigImageAdapter ia = new BigImageAdapter(this, Images);//构造一个BigImageAdapter对象，this为context参数
		g.setAdapter(ia);//为g设置Adapter，显示大图
		
	}
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		}
	}
}
