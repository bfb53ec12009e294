/*
 * Shows each string of the list, in order, as one popup-menu row inside the groupItem text view.
 */
package ixvavio.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import ixvavio.Activity.R;

/**
 * 标题栏弹出菜单的各项, 按list的顺序显示
 */
public class GroupAdapter extends ArrayAdapter<String> {

	public GroupAdapter(Context context, List<String> list) {
		super(context, R.layout.group_item_view, R.id.groupItem, list);
	}
}
