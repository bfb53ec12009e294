/*
 * Shows company rows with an image, name, city, fans count and a realflag badge, inflating a new
 * row on every call and reading from the model's list by reference. getItemId returns 0 for every
 * row.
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

public class FamousCropAdapter extends BaseAdapter {
	private ViewHolder holder = new ViewHolder();
	private List<UserInfo> datas;
	private LayoutInflater mInflater;
	private UserInfo corpInfo;
	public ImageLoader imageLoader;

	public FamousCropAdapter(Context context, FriendsPageModel model) {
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
		// Every call inflates a new row, so the badge starts from the layout's default visibility.
		convertView = mInflater.inflate(R.layout.list_of_famous_crop, null);
		corpInfo = datas.get(position);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.fans = (TextView) convertView.findViewById(R.id.fans);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.img_crop_confirm = (ImageView)convertView.findViewById(R.id.img_crop_confirm);
			// Only a realflag of "1" changes the badge; any other value leaves the layout's
			// default visibility untouched.
			if (corpInfo.getRealflag().equals("1")) {
				holder.img_crop_confirm.setVisibility(View.VISIBLE);
			}	
			imageLoader.DisplayImage(corpInfo.getSimage(), holder.img);
			holder.name.setText(corpInfo.getNickname());
			holder.city.setText(corpInfo.getCity());
			// The count is made into text, because setText with an int would be read as a string
			// resource id.
			holder.fans.setText(corpInfo.getFans() + "");

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView city;
		TextView fans;
		ImageView img;
		ImageView img_crop_confirm;
	}
}
