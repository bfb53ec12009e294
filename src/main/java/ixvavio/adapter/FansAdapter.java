/*
 * Supplies a ListView with one row per UserInfo from the FriendsPageModel given at construction,
 * showing avatar, nickname, city, fan count and a verified badge. getView reuses convertView when
 * offered and fills the one holder shared by the adapter, so that holder refers only to the row
 * bound last.
 */
package ixvavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

public class FansAdapter extends BaseAdapter
{
	private UserInfo user;
	private Activity activity;
	private View.OnClickListener listener;
	private List<UserInfo> datas;
	public FriendsPageModel model;
	public Context myContext;
	private LayoutInflater mInflater;
	public Bitmap bitmap = null;
	private ViewHolder holder = new ViewHolder();
	public ImageLoader imageLoader;

	public FansAdapter(Activity a, FriendsPageModel model)
	{
		activity = a;
		this.model = model;
		// The list reference is read once, so later changes to this list show up here, but a new
		// list put on the model afterwards does not.
		this.datas = model.getList();
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext()); 
	}

	@Override
	public int getCount()
	{
		return this.datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return this.datas.get(position).getUserid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		user = this.datas.get(position); 
		View vi = convertView;
		if (convertView == null)
			vi = mInflater.inflate(R.layout.list_of_myfocus, null);
		holder.name = (TextView) vi.findViewById(R.id.tv_name);
		holder.city = (TextView) vi.findViewById(R.id.tv_city);
		holder.fans = (TextView) vi.findViewById(R.id.tv_fans);
		holder.img = (ImageView) vi.findViewById(R.id.img);
		holder.img_crop_confirm=(ImageView)vi.findViewById(R.id.img_crop_confirm);
		imageLoader.DisplayImage(user.getSimage(), holder.img); 
		holder.name.setText(user.getNickname());
		holder.city.setText(user.getCity());
		// Appending "" makes the count text, e.g. 12 becomes "12", so setText does not treat it as
		// a resource id.
		holder.fans.setText(user.getFans()+"");
		// Setting GONE in the other branch matters because a recycled row may still show the badge
		// from an earlier user.
		if(user.getRealflag().equals("1")){
			holder.img_crop_confirm.setVisibility(View.VISIBLE);
		}else{
			holder.img_crop_confirm.setVisibility(View.GONE);
		}
		return vi;
	}

	public void setListener(View.OnClickListener listener)
	{
		this.listener = listener;
	}

	static class ViewHolder
	{
		TextView name;
		TextView city;
		TextView fans;
		ImageView img;
		ImageView img_crop_confirm;
	}
}
