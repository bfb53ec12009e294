/*
 * Backs a ticket list with the list held by a paging model. That list is read once in the
 * constructor, so the adapter follows whatever that same list object holds later. Each getView
 * inflates a new row and ignores convertView. It loads the thumbnail through the image loader and
 * shows a badge when the real flag is "1". It shows the distance from the user's coordinates only
 * when both are known, and it shows the remaining quantity. Item ids are ticket ids.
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

/********************************************************
 * 票券大厅列表适配器
 */
public class TicketHallAdapter extends BaseAdapter {
	private List<Tickets> datas;
	private Activity activity;
	/**
	 * This field is overwritten on every getView call, so it only carries view references while
	 * one row is being built.
	 */
	private ViewHolder holder;
	private PageModel model;// 分页管理
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;

	public TicketHallAdapter(Activity activity, PageModel model) {
		this.activity = activity;
		this.model = model;
		this.datas = model.getList();
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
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
		return datas.get(position).getTicketid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_of_tickethall, null);
		holder = new ViewHolder();
		holder.img = (ImageView) view.findViewById(R.id.img);
		holder.title = (TextView) view.findViewById(R.id.ticketHall_title);
		holder.content = (TextView) view.findViewById(R.id.ticketHall_content);
		holder.distance = (TextView) view
				.findViewById(R.id.ticketHall_distance);
		holder.downloadTimes = (TextView) view
				.findViewById(R.id.ticketHall_downloads);
		holder.img_crop_confirm = (ImageView) view
				.findViewById(R.id.img_crop_confirm);
		Tickets ticket = datas.get(position);
		imageLoader.DisplayImage(ticket.getSimage(), holder.img);
		System.out.println("address" + ticket.getSimage() + position);
		holder.title.setText(ticket.getTicketname());
		// The real flag must be non-null here. Any value other than "1" leaves the badge at its
		// layout default.
		if (ticket.getRealflag().equals("1")) {
			holder.img_crop_confirm.setVisibility(View.VISIBLE);
		}
		// The distance needs both the user latitude and longitude. If either is null, the distance
		// text is set empty.
		if (UserConnect.lat != null && UserConnect.lon != null) {
			holder.distance.setText(GPSdistance.returnDistace(UserConnect.lat,
					UserConnect.lon, ticket.getCoordinatex(),
					ticket.getCoordinatey()));
		} else {
			holder.distance.setText("");
		}
		holder.content.setText(ticket.getTicketnote());
		// The remaining count is quantity minus used quantity. For example, 50 issued and 12 used
		// shows 38 after the fixed prefix.
		holder.downloadTimes.setText("剩余数量"
				+ (ticket.getQuantity() - ticket.getUsequantity()));
		return view;
	}

	static class ViewHolder {
		ImageView img;
		ImageView img_crop_confirm;
		TextView title;
		TextView corpName;
		TextView content;
		TextView downloadTimes;
		TextView distance;
	}
}
