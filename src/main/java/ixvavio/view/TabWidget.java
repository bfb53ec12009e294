/*
 * Wires the tab bar in the given Activity's current layout, looking up its items and selected
 * markers by the ids in IxvavioTabInitData, so construction must follow setContentView. A click on
 * an item posts that item's index, as the message what, to the Handler set by setItemHandler.
 * setCurrent shows the marker and selected image for one index while resetting the rest.
 */
package ixvavio.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ixvavio.Activity.R;
import ixvavio.view.entity.IxvavioTabInitData;

/**
 * Items and selected markers are matched by index with the IxvavioTabInitData arrays; each item must
 * be a LinearLayout whose first child is an ImageView.
 */
public class TabWidget implements View.OnClickListener{
	
	private Activity  context;
	/**items**/
	private List<View> items;
	/**selecteds**/
	private List<View> selecteds;
	/**本类所在的tab_bar(整体)**/
	private View tab_bar;
	/**本类Item的点击句柄**/
	private Handler itemHandler;
	
	
	public TabWidget(Activity context){
		this.context=context;
		init();
		setListener();
	}
	
	/**初始化函数**/
	private void init(){
		items = new ArrayList<View>();
		selecteds = new ArrayList<View>();
		// findViewById returns null for an id absent from the layout, and setListener would then
		// throw on that item.
		tab_bar = context.findViewById(R.id.tab_bar);
		for(int i=0;i<IxvavioTabInitData.tab_items_id.length;i++){
			View item = context.findViewById(IxvavioTabInitData.tab_items_id[i]);
			items.add(item);
		}
		for(int i=0;i<IxvavioTabInitData.tab_items_selected_id.length;i++){
			View selected = context.findViewById(IxvavioTabInitData.tab_items_selected_id[i]);
			selecteds.add(selected);
		}
	}
	
	/**设置监听器**/
	private void setListener(){
		for(int i=0;i<items.size();i++){
			View view = items.get(i);
			view.setOnClickListener(this);
		}
	}
	
	/**设置当前的viewGroup的Item**/
	public void setCurrent(int index){
		// Loops over the markers and indexes items and both image arrays with the same i, so each
		// needs at least as many entries; an out-of-range index such as -1 leaves every item
		// unselected.
		for(int i=0;i<selecteds.size();i++){
			View selected = selecteds.get(i);
			LinearLayout item = (LinearLayout)items.get(i);
			ImageView image=(ImageView)item.getChildAt(0);
			/**当前环境里面的Item内容**/
			if(i==index){
				selected.setVisibility(View.VISIBLE);
				image.setImageResource(IxvavioTabInitData.tab_item_selected[i]);
			/**非当前环境里面的Item内容**/
			}else{
				selected.setVisibility(View.GONE);
				image.setImageResource(IxvavioTabInitData.tab_item_no[i]);
			}
			System.out.println("run in thello");
		}
	}

	public void onClick(View v) {
		int position_id = items.indexOf(v);
		if(itemHandler!=null){
			itemHandler.sendEmptyMessage(position_id);
		}
	}
	
	/**设置此组件可见否**/
	public void setVisible(int vis){
		tab_bar.setVisibility(vis);
	}
	
	
	//setter
	public void setItemHandler(Handler itemHandler) {
		this.itemHandler = itemHandler;
	}
}
