/*
 * Builds rows for the user's ordered presents from the static MyPresentConnect.model, showing
 * picture, name, order date, points spent and a state label. Rows reuse convertView, but each call
 * builds a new holder and looks every view up again.
 */
package ixvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.PageModel;
import ixvavio.entity.Presents;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.service.MyPresentConnect;

public class MyPresentAdapter extends BaseAdapter
{
	/**
	 * Field initializers run before the constructor body, so MyPresentConnect.model must be
	 * non-null when the adapter is created, and the list below is taken from it then; a model or
	 * list set later is not seen.
	 */
	private PageModel model = MyPresentConnect.model;
	private LayoutInflater mLayoutInflater;
	private Presents present;
	private List<Presents> listPresent = model.getListPresent();
	public ImageLoader imageLoader;
	private ViewHolder mViewHolder;

	public MyPresentAdapter(Context context)
	{
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount()
	{
		return listPresent.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listPresent.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return listPresent.get(position).getPresentid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (convertView == null)
			view = mLayoutInflater.inflate(R.layout.list_of_mypresent, null);
		// A fresh holder each call keeps mViewHolder pointing at the current row; it is not stored
		// as a tag.
		mViewHolder = new ViewHolder();
		mViewHolder.img = (ImageView) view.findViewById(R.id.img);
		mViewHolder.name = (TextView) view.findViewById(R.id.name);
		mViewHolder.orderdate = (TextView) view.findViewById(R.id.orderdate);
		mViewHolder.integral = (TextView) view.findViewById(R.id.integral);
		mViewHolder.state = (Button) view.findViewById(R.id.state);
		present = listPresent.get(position);
		String date = present.getOrderdate();
		mViewHolder.orderdate.setText(date);
		mViewHolder.name.setText(present.getPresentname());
		// The label prefixes the points, e.g. 200 gives "消耗积分:200".
		mViewHolder.integral.setText("消耗积分:" + present.getIntegral());
		String state = String.valueOf(present.getState());
		imageLoader.displayImage(present.getSimage(), mViewHolder.img);
		// The state is trimmed, so " 1" matches. "0" shows 处理中 and "1" shows 已发货; any other value,
		// or none, shows no state.
		if (state.trim().equals("0"))
			mViewHolder.state.setText("处理中");
		else if (state.trim().equals("1"))
			mViewHolder.state.setText("已发货");
		else
			mViewHolder.state.setText("");
		return view;
	}

	private static class ViewHolder
	{
		ImageView img;
		TextView name;
		TextView orderdate;
		TextView integral;
		Button state;
	}
}
