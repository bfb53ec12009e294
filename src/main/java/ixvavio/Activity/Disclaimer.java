/*
 * Shows the service-terms screen unchanged except for its layout resource.
 */
package ixvavio.Activity;

/**
 * 免责声明: 与服务条款同样的页面, 只是内容不同
 */
public class Disclaimer extends ServiceRequirement {

	@Override
	protected int layout() {
		return R.layout.disclaimer;
	}
}
