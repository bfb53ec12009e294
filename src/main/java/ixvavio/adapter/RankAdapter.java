/*
 * Lists the users in a PageModel's rank list, one list_of_rank row each, showing avatar, nickname,
 * city, fan count and score. This adapter reuses convertView when the ListView passes one and
 * inflates only when it is null. It looks the child views up again on every call.
 */
package ixvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.PageModel;
import ixvavio.entity.UserInfo;
import ixvavio.lazyloader.ImageLoader;

public class RankAdapter extends BaseAdapter {
	// 建立一个私有类，这个类的的对象用于保存一条记录的XXX控件
	private ViewHolder holder = new ViewHolder();

	private LayoutInflater mInflater; // 布局填充器
	private List<UserInfo> datas; // 数据源
	private UserInfo rank;
	public PageModel model;
	public ImageLoader imageLoader;

	public RankAdapter(Context context, PageModel model) {
		this.mInflater = LayoutInflater.from(context);
		this.model = model;
		// The rank list is read once here; getCount, getItem and getItemId all index it.
		this.datas = model.getListRankInfo();
		imageLoader = new ImageLoader(context);
	}

	public int getCount() {
		System.out.println("datas.size:" + datas.size());
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		// The item id is the user id.
		return datas.get(position).getUserid();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// rank is a field that is overwritten on each call; it only carries the current row's user
		// into the lines below.
		rank = datas.get(position);
		// A recycled row keeps its old content until the name, city, fans and score texts below
		// are set again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_of_rank, null);
		}
		holder = new ViewHolder();
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.city = (TextView) convertView.findViewById(R.id.city);
		holder.fans = (TextView) convertView.findViewById(R.id.fans);
		holder.img = (ImageView) convertView.findViewById(R.id.img);
		holder.integral = (TextView) convertView.findViewById(R.id.integral);
		System.out.println(rank.getSimage() + rank.getSimage());
		imageLoader.DisplayImage(rank.getSimage(), holder.img);
		holder.name.setText(rank.getNickname());
		holder.city.setText(rank.getCity());
		// Appending "" makes the value a String, so setText shows the number instead of treating
		// an int as a resource id.
		holder.fans.setText(rank.getFans() + "");
		holder.integral.setText(rank.getScore() + "");
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView city;
		TextView fans;
		TextView integral;
	}
}
