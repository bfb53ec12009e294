/*
 * Shows ticket rows with an image, ticket name, end date, note and a realflag badge. getView
 * reuses convertView when one is given and fills it through a single shared holder. Item ids are
 * the ticket ids.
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
import ixvavio.entity.Tickets;
import ixvavio.lazyloader.ImageLoader;

public class CorpTicketListAdapter extends BaseAdapter{
	
	/**
	 * One holder shared by all rows and re-pointed at the current row's views on each getView, so
	 * it is valid only within that call.
	 */
	private ViewHolder holder = new ViewHolder();
	private List<Tickets> TicketcorpList;
	private boolean edit;
	private Activity activity;
	private Tickets ticket;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private  View.OnClickListener listener;
	
	public CorpTicketListAdapter(Activity activity,List<Tickets> TicketcorpList) {
	this.activity = activity;
	this.TicketcorpList = TicketcorpList;
	mInflater = (LayoutInflater) this.activity.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
	imageLoader = new ImageLoader(this.activity.getApplicationContext());
	
	}
	
	
	@Override
	public int getCount() {
		return TicketcorpList.size();
	}
	

	@Override
	public Object getItem(int position) {
		return TicketcorpList.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return TicketcorpList.get(position).getTicketid();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Inflates only when the list has no recycled row to reuse; otherwise the old row is
		 // refilled.
		 if(convertView == null)
		 {   
			 convertView = mInflater.inflate(R.layout.list_of_favorites, null);
			 
		 }
		    holder.name = (TextView)convertView.findViewById(R.id.name);
	        holder.img = (ImageView)convertView.findViewById(R.id.img);
	        holder.date = (TextView)convertView.findViewById(R.id.deadline);
	        holder.content = (TextView)convertView.findViewById(R.id.content);
	        holder.img_confirm = (ImageView)convertView.findViewById(R.id.img_crop_confirm);
	        ticket = TicketcorpList.get(position);
	        imageLoader.DisplayImage(ticket.getSimage(), holder.img);
	        holder.name.setText(ticket.getTicketname());
	        // Both branches set visibility, because a reused row would otherwise keep the badge
	        // state of the ticket it last showed.
	        if (ticket.getRealflag().equals("1")) {
				holder.img_confirm.setVisibility(View.VISIBLE);
			} else {
				holder.img_confirm.setVisibility(View.GONE);
			}
	        holder.date.setText(ticket.getEnddate());
	        holder.content.setText(ticket.getTicketnote());	     
		      	 
	        
		return convertView;
	}
	class  ViewHolder{
		 TextView name;
		 ImageView img;
		 TextView date;
		 TextView content;
		 TextView cropName;
		 ImageView img_confirm;
	 };

	 
	 
}
