/*
 * Holds the bottom tab bar's static data: five-entry arrays of view ids and icon drawables for the
 * plain and selected states, in the same tab order. getIntents rebuilds a shared array of five
 * activity intents on each call. setNewChild keeps one pending intent and its tab position in
 * static fields for other code to read.
 */
package ixvavio.view.entity;

import android.app.Activity;
import android.content.Intent;

import ixvavio.Activity.Nearby;
import ixvavio.Activity.R;
import ixvavio.Activity.Register;
import ixvavio.Activity.User;
import ixvavio.Activity.UserFavorites;
import ixvavio.Activity.UserFocus;

/**
 * 底部選項欄的數據
 * 
 */
public class IxvavioTabInitData {

	/**
	 * Null until getIntents is first called, then replaced by a new array on every call.
	 */
	public static Intent[] intents = null;

	/**
	 * Index i in this and the three arrays below refers to the same tab.
	 */
	public static int[] tab_items_id = { R.id.tab_home, R.id.tab_near, R.id.tab_youhui, R.id.tab_shoucang, R.id.tab_more };
	public static int[] tab_items_selected_id = { R.id.tab_home_selected, R.id.tab_near_selected, R.id.tab_youhui_selected,
			R.id.tab_shoucang_selected, R.id.tab_more_selected };
	public static int[] tab_item_no = { R.drawable.ico_5, R.drawable.ico_4, R.drawable.ico_3, R.drawable.ico_2, R.drawable.ico_1 };
	public static int[] tab_item_selected = { R.drawable.ico2_5, R.drawable.ico2_4, R.drawable.ico2_3, R.drawable.ico2_2,
			R.drawable.ico2_1 };

	public static boolean init = true;

	public static Intent[] getIntents(Activity context) {
		intents = new Intent[5];
		intents[0] = new Intent(context, Nearby.class);
		intents[1] = new Intent(context, UserFocus.class);
		intents[2] = new Intent(context, UserFavorites.class);
		intents[3] = new Intent(context, User.class);
		intents[4] = new Intent(context, Register.class);

		return intents;

	}

	public static Intent newChild;
	public static int newChildPosition;

	/**
	 * Overwrites any earlier pending child, so only one is held at a time.
	 */
	public static void setNewChild(int child_position, Activity context, Class<?> cls) {

		newChild = new Intent(context, cls);
		newChildPosition = child_position;
	}

}
