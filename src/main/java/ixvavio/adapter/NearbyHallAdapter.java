/*
 * Feeds a ListView with the Tickets list held by a PageModel and builds one list_of_tickethall row
 * per ticket. getCount, getItem and getItemId all index the list that was read from the model in
 * the constructor. For each row, the picture is handed to an ImageLoader. The distance text comes
 * from GPSdistance, using the static user position in UserConnect. The "remaining" figure is
 * quantity minus usequantity.
 */
package ixvavio.adapter;

import android.app.Activity;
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
import ixvavio.entity.Tickets;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.service.UserConnect;
import ixvavio.util.GPSdistance;

/**
 * 券列表适配器
 * 
 */
//说明：使用LazyLoader框架实现图片的异步加载
public class NearbyHallAdapter extends BaseAdapter {

	private Activity activity;
	private PageModel model;
	private List<Tickets> datas;
	private LayoutInflater mInflater;
	//建立一个私有类，这个类的的对象用于保存一条记录的XXX控件
	private ViewHolder holder;
	public ImageLoader imageLoader;

	/**
	 * @param context
	 *            上下文
	 */
	public NearbyHallAdapter(Activity context, PageModel model) {
		this.activity = context;
		this.model = model;
		// The list reference is taken once here, and every list method below reads through this
		// field.
		this.datas = model.getList();
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		// The row id is the ticket id, so ListView click callbacks receive that id as their id
		// argument.
		return datas.get(position).getTicketid();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the badge and text
		// views always start from the layout defaults.
		convertView = mInflater.inflate(R.layout.list_of_tickethall, null);
		holder = new ViewHolder();
		holder.img = (ImageView) convertView.findViewById(R.id.img);
		holder.title = (TextView) convertView
				.findViewById(R.id.ticketHall_title);
		holder.content = (TextView) convertView
				.findViewById(R.id.ticketHall_content);
		holder.distance = (TextView) convertView
				.findViewById(R.id.ticketHall_distance);
		holder.downloadTimes = (TextView) convertView
				.findViewById(R.id.ticketHall_downloads);
		holder.img_crop_confirm = (ImageView) convertView
				.findViewById(R.id.img_crop_confirm);
		//填充数据
		Tickets ticket = datas.get(position);
		imageLoader.DisplayImage(ticket.getSimage(), holder.img);
		System.out.println("address"+ticket.getSimage()+position);
		holder.title.setText(ticket.getTicketname());
		// realflag must be non-null. The badge is only ever switched to visible; otherwise it
		// keeps the layout default.
		if (ticket.getRealflag().equals("1")) {
			holder.img_crop_confirm.setVisibility(View.VISIBLE);
		}
		holder.content.setText(ticket.getTicketnote());
		// Both coordinates must be known before a distance is shown; if either is missing, the
		// distance text is blanked.
		if(UserConnect.lat != null && UserConnect.lon != null){
			// The ticket's x coordinate is its latitude and y its longitude, in the same order as
			// the user's lat and lon.
			holder.distance.setText(GPSdistance.returnDistace(UserConnect.lat, UserConnect.lon, ticket.getCoordinatex(), ticket.getCoordinatey()));
		}else{
			holder.distance.setText("");
		}
		// Example: quantity 50 and usequantity 12 show 剩余数量38.
		holder.downloadTimes.setText("剩余数量"
				+ (ticket.getQuantity() - ticket.getUsequantity()));
		return convertView;
	}

	static class ViewHolder {
		TextView corpName;
		ImageView img;
		TextView title;
		TextView content;
		ImageView img_crop_confirm;
		TextView distance;
		TextView downloadTimes;
	}
}
