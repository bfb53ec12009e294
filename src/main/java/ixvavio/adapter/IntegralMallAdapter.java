/*
 * Shows goods from the PageModel's integral list, each row with image, name, points cost and a
 * number field. getView inflates a new row on every call and ignores convertView. It then fills a
 * fresh holder kept in mViewHolder and the current item kept in integral, and the next call
 * overwrites both.
 */
package ixvavio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.IntegralInfo;
import ixvavio.entity.PageModel;
import ixvavio.lazyloader.ImageLoader;

public class IntegralMallAdapter extends BaseAdapter
{
	private PageModel model;  
	private LayoutInflater mLayoutInflater;
	private IntegralInfo integral;
	private List<IntegralInfo> listIntegrals;
	public ImageLoader imageLoader; 
	private ViewHolder mViewHolder;

	public IntegralMallAdapter(Activity activity, PageModel model)
	{ 
		mLayoutInflater=LayoutInflater.from(activity);
		this.model = model;
		// getListIntegral() is read once, so the adapter follows changes to that list but not a
		// new list set on the model.
		listIntegrals = model.getListIntegral();
		imageLoader=new ImageLoader(activity.getApplicationContext()); 
	}

	@Override
	public int getCount()
	{   
		return listIntegrals.size();
	}

	@Override
	public Object getItem(int position)
	{    
		return listIntegrals.get(position);
	}

	@Override
	public long getItemId(int position)
	{    
		return listIntegrals.get(position).getGoodsid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{    
		View view = mLayoutInflater.inflate(R.layout.list_of_integral_mall, null);
		mViewHolder = new ViewHolder();
		mViewHolder.img = (ImageView) view.findViewById(R.id.img);
		mViewHolder.name =(TextView)view.findViewById(R.id.name);
		mViewHolder.countOfIntegral =(TextView)view.findViewById(R.id.count_of_integral);
		mViewHolder.number =(TextView)view.findViewById(R.id.number);
		integral=listIntegrals.get(position); 
		imageLoader.displayImage(integral.getImage(), mViewHolder.img);
		mViewHolder.name.setText(integral.getName());
		// Appending "" turns the points cost into a string, e.g. 300 becomes "300", so it is shown
		// as text.
		mViewHolder.countOfIntegral.setText(integral.getCountOfIntegral()+"");
		mViewHolder.number.setText(integral.getNumber());
		return view;
	}

	static class ViewHolder
	{
		ImageView img;
		TextView name;
		TextView countOfIntegral; 
		TextView number;
	}
}
