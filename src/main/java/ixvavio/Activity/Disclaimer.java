package ixvavio.Activity;

import android.os.Bundle;

/**
 * 免责声明: 与服务条款同样的页面, 只是内容不同
 */
public class Disclaimer extends ServiceRequirement {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		init();
	}
}
