package ixvavio.Activity;

import android.os.Bundle;

/**
 * 关于: 与服务条款同样的页面, 只是内容不同
 */
public class AboutIxvavio extends ServiceRequirement {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_ixvavio);
		init();
	}
}
