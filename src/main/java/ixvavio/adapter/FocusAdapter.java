/*
 * Lists followed users from a FriendsPageModel, each row showing avatar, nickname, city, fan count
 * and a verified badge. Rows reuse convertView when given, and every call refills the single
 * holder stored on the adapter, so that holder points at the row bound last. setEdit stores a flag
 * and calls notifyDataSetChanged so the list rebinds its rows.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;
import ixvavio.lazyloader.ImageLoader;

public class FocusAdapter extends BaseAdapter
{
	private boolean edit;
	private Activity activity;
	private View.OnClickListener listener;
	private List<UserInfo> datas;
	public FriendsPageModel model;
	public Context myContext;
	private LayoutInflater mInflater;
	public Bitmap bitmap = null; 
	ViewHolder holder = new ViewHolder();
	public ImageLoader imageLoader;

	public FocusAdapter(Activity a, FriendsPageModel model)
	{
		activity = a;
		this.model = model;
		// Only the list reference is kept, so changes to this list are seen by later calls, but a
		// list swapped into the model afterwards is not.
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
		View vi = convertView;
		if (convertView == null)
			vi = mInflater.inflate(R.layout.list_of_myfocus, null);
		holder.name = (TextView) vi.findViewById(R.id.tv_name);
		holder.city = (TextView) vi.findViewById(R.id.tv_city);
		holder.fans = (TextView) vi.findViewById(R.id.tv_fans);
		holder.img = (ImageView) vi.findViewById(R.id.img);
		holder.img_crop_confirm=(ImageView)vi.findViewById(R.id.img_crop_confirm);
		UserInfo user = datas.get(position);
		holder.name.setText(user.getNickname());
		holder.city.setText(user.getCity());
		// Concatenating "" yields the count as text, e.g. 7 becomes "7", rather than a resource id
		// for setText.
		holder.fans.setText(user.getFans()+"");
		imageLoader.DisplayImage(user.getSimage(), holder.img); 
		// Both branches set visibility, since a recycled row may carry the badge from the previous
		// user.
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

	public void setEdit(boolean b)
	{
		this.edit = b;
		notifyDataSetChanged();
	}

	public void setViewBinder(SimpleAdapter.ViewBinder viewBinder)
	{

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
