/*
 * Supplies the about_ixvavio layout to the inherited ServiceRequirement screen through layout().
 */
package ixvavio.Activity;

/**
 * 关于: 与服务条款同样的页面, 只是内容不同
 */
public class AboutIxvavio extends ServiceRequirement {

	@Override
	protected int layout() {
		return R.layout.about_ixvavio;
	}
}
