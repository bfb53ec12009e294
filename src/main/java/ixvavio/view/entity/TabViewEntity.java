/*
 * Keeps a back stack of views for each of the five tabs in static lists shared across the process,
 * picked by position through getListView. nextActivity pushes a view, beforeView pops the top and
 * returns the new top, goHome trims back to the bottom view, childIndex gives the depth and clear
 * empties every stack.
 */
package ixvavio.view.entity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 每個底部選項保存一個 view 堆疊
 * 
 */
public class TabViewEntity {


	/**
	 * Only these five values map to a list; any other position makes getListView return null, and
	 * the methods using it then throw NullPointerException.
	 */
	public static final int HOME_POSITION = 0;
	public static final int NEAR_POSITION = 1;
	public static final int YOUHUI_POSITION = 2;
	public static final int SHOUCANG_POSITION = 3;
	public static final int MORE_POSITION = 4;

	public static List<View> home_views = new ArrayList();
	public static List<View> near_views = new ArrayList();
	public static List<View> youhui_views = new ArrayList();
	public static List<View> shoucang_views = new ArrayList();
	public static List<View> more_views = new ArrayList();

	public static void nextActivity(int position, View nextActivity) {

		List list = getListView(position);
		list.add(nextActivity);
	}

	// 移除最上層的 view，返回前一個
	public static View beforeView(int position) {
		List list = getListView(position);
		System.out.println("where has the mistakes" + list.size());
		list.remove(list.size() - 1);
		System.out.println("where has the mistakes" + list.size());
		return (View) list.get(list.size() - 1);
	}

	// 只保留第一個 view
	public static View goHome(int position) {
		List list = getListView(position);
		// Removes from the top down to index 1, so size 4 removes 3, 2, 1; an empty list skips the
		// loop and get(0) throws.
		for (int i = list.size() - 1; i > 0; i--) {
			list.remove(i);
		}
		return (View) list.get(0);
	}

	public static int childIndex(int position) {
		List list = getListView(position);
		// The size is also the index the next pushed view will take.
		return list.size();
	}

	public static void clear() {
		home_views.clear();
		near_views.clear();
		youhui_views.clear();
		shoucang_views.clear();
		more_views.clear();

	}
	
	public static List<View> getListView(int position) {
		List<View> list = null;
		// No default branch, so an unknown position leaves list null.
		switch (position) {
		case HOME_POSITION:
			list = home_views;
			break;
		case NEAR_POSITION:
			list = near_views;
			break;
		case YOUHUI_POSITION:
			list = youhui_views;
			break;
		case SHOUCANG_POSITION:
			list = shoucang_views;
			break;
		case MORE_POSITION:
			list = more_views;
			break;
		}
		return list;
	}

}
