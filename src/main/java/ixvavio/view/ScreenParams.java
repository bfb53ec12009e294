/*
 * Builds LayoutParams with FILL_PARENT or WRAP_CONTENT sizes and optional margins for title bars,
 * content areas, child views and table items. Each call returns a new instance, so callers may
 * alter it.
 */
package ixvavio.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class ScreenParams {

	public static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	public static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**返回标题栏参数**/
	public static TableLayout.LayoutParams getTabBarParams()
	{
		TableLayout.LayoutParams params_title = new TableLayout.LayoutParams(FP, WC);
		return params_title;
	}
							 
	/************返回内容区域参数**********/ 	  
	public static ViewGroup.LayoutParams getTabContentParams() {
		ViewGroup.LayoutParams params_content = new ViewGroup.LayoutParams(FP, FP);
		return params_content;
	}   
	
	/**自定义子栏目**/
	public static LinearLayout.LayoutParams getChildParams(){
		LinearLayout.LayoutParams params_child = new LinearLayout.LayoutParams(WC,WC);
		return params_child;
	}
	
	/**自定义子栏目(减少)**/
	public static LinearLayout.LayoutParams getChildParams(int marginRight){
		LinearLayout.LayoutParams params_child = new LinearLayout.LayoutParams(WC,WC);
		// Right margin in pixels; addTitleExpendButton passes 10 to space title buttons.
		params_child.setMargins(0, 0, marginRight, 0);
		return params_child;
	}
	
	/**自定义Tiger标签**/
	public static LinearLayout.LayoutParams getTigerParams(int left,int top){
		LinearLayout.LayoutParams params_tiger = new LinearLayout.LayoutParams(WC,WC);
		params_tiger.setMargins(left, top, 0, 0);
		return params_tiger;
	}
	
	/**TableLayout Item PARAMS**/
	public static TableLayout.LayoutParams getTableParams(){
		TableLayout.LayoutParams params=new TableLayout.LayoutParams(FP,WC);
		params.weight=1;
		// Setting width after the constructor replaces FILL_PARENT with 50 px, and weight 1 lets
		// the item share leftover space equally with other weight-1 siblings.
		params.width=50;
		return params;
	}
}
