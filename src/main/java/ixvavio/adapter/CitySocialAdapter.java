/*
 * Shows ranking rows, each with a user's image, nickname, city, fans count and score. getView
 * inflates a new row on every call, ignores convertView, and fills it from the model's list, which
 * is kept by reference. getItemId returns 0 for every row, so row ids cannot tell entries apart.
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
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;
import ixvavio.lazyloader.ImageLoader;

public class CitySocialAdapter extends BaseAdapter {
	private ViewHolder holder = new ViewHolder();
	private List<UserInfo> datas;
	private LayoutInflater mInflater;
	private UserInfo rankInfo;
	public ImageLoader imageLoader;

	public CitySocialAdapter(Context context, FriendsPageModel model) {
		mInflater = LayoutInflater.from(context);
		datas = model.getList();
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row on every call means no recycled view keeps an earlier user's data.
		convertView = mInflater.inflate(R.layout.list_of_rank, null);
		rankInfo = datas.get(position);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.fans = (TextView) convertView.findViewById(R.id.fans);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.integral = (TextView) convertView.findViewById(R.id.integral);
			imageLoader.DisplayImage(rankInfo.getSimage(), holder.img);
			holder.name.setText(rankInfo.getNickname());
			holder.city.setText(rankInfo.getCity());
			// Numbers are turned into text first, because TextView.setText with an int argument is
			// treated as a string resource id.
			holder.fans.setText(rankInfo.getFans() + "");
			holder.integral.setText(rankInfo.getScore() + "");
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView city;
		TextView fans;
		TextView integral;
		ImageView img;
	}
}
