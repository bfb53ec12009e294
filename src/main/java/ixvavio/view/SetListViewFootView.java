/*
 * Manages a ListView footer that toggles between a progress view and a text label while more rows
 * load. setFoot must run first: it inflates the footer, fills the holder and adds loadingLayout to
 * the list, and every other method uses those fields.
 */
package ixvavio.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ixvavio.Activity.R;

public class SetListViewFootView {
	
	private Context context;
	private ListView list;
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private LinearLayout loadingLayout;
	private boolean isLoading;
	
	
	public SetListViewFootView(Context context,ListView list) {
		this.list = list;
		this.context = context;
		mInflater=LayoutInflater.from(context);
	}
	
	public void setFoot(){
		View v = mInflater.inflate(R.layout.page_view, null);
		holder = new ViewHolder();
		holder.progress = v.findViewById(R.id.progress);
		holder.next = (TextView) v.findViewById(R.id.next);
		v.setTag(holder);
		loadingLayout=new LinearLayout(context);
		loadingLayout.addView(v,ScreenParams.getTabBarParams());
		loadingLayout.setTag("footer");
		list.addFooterView(loadingLayout);
	}
	
	public void startLoading() {
		isLoading=true;
		holder.progress.setVisibility(View.VISIBLE);
		// startLoading and stopLoading keep exactly one of the two views visible.
		holder.next.setVisibility(View.GONE);
	}

	public void stopLoading() {
		isLoading=false;
		holder.progress.setVisibility(View.GONE);
		holder.next.setVisibility(View.VISIBLE);
	}
	
	public void finishLoading(){
		// Removes the footer without changing isLoading; calling setFoot again builds and adds a
		// new footer.
		removeFoot();
	}

	public void setText(String string) {
		// The text is parsed as HTML, so tags render and a literal < or & must be escaped.
		holder.next.setText(Html.fromHtml(string));
	}
	
	public void setPage(){
		setText("更多···");
	}
	public void removeFoot() {
		list.removeFooterView(loadingLayout);
	}


	public LinearLayout getLoadingLayout() {
		return loadingLayout;
	}
	
	public void setVisibility(int visibility){
		loadingLayout.setVisibility(visibility);
	}
	
	public boolean isLoading() {
		return isLoading;
	}
	
	class ViewHolder{
		View progress;
		TextView next;
	}
}
