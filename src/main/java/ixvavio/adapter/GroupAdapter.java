package ixvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ixvavio.Activity.R;

/**
 * 标题栏弹出菜单的各项, 按list的顺序显示
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public GroupAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_item_view, null);
		}
		TextView groupItem = (TextView) convertView.findViewById(R.id.groupItem);
		groupItem.setText(list.get(position));
		return convertView;
	}
}
