/*
 * Shows the favourite tickets of a PageModel as list rows with name, image or status picture, end
 * date, note and a verified badge. getView hands off to createViewFromResource, which inflates a
 * new row on every call and ignores convertView. bindView then fills that row from the ticket at
 * the position, through a holder made for that call.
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

/**
 * 说明：收藏列表adapter
 * 
 */
public class FavoritesAdapter extends BaseAdapter
{
	private Tickets ticket;
	private Activity activity;
	private View.OnClickListener listener;
	private List<Tickets> datas; 
	public PageModel model;
	private boolean edit;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader; 

	public FavoritesAdapter(Activity a, PageModel model)
	{
		activity = a;
		this.datas = model.getList();
		this.model = model;
		this.mInflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext()); 
	}

	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{ 
		return datas.get(position).getTicketid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createViewFromResource(position, convertView);
	}

	private View createViewFromResource(int position, View convertView)
	{
		// Because the row is always freshly inflated, nothing from a previously shown ticket
		// carries over, and bindView only needs to set what differs from the layout.
		View view = mInflater.inflate(R.layout.list_of_favorites, null);
		bindView(position, view);
		 
		return view;
	}

	private void bindView(int position, View view)
	{
		ViewHolder h = new ViewHolder();
		Tickets ticket = datas.get(position);
		h.name = (TextView) view.findViewById(R.id.name);
		h.img = (ImageView) view.findViewById(R.id.img); 
		h.date = (TextView) view.findViewById(R.id.deadline);
		h.content = (TextView) view.findViewById(R.id.content);
		h.img_confirm=(ImageView)view.findViewById(R.id.img_crop_confirm);
		h.name.setText(ticket.getTicketname());
		if(ticket.getRealflag().equals("1")){ 
			h.img_confirm.setVisibility(View.VISIBLE);
		}
		// The checks run in order, so a used-up ticket shows ticket_use_up even when its type is
		// "3" or "4"; e.g. quantity 5 with usequantity 5 and type "3" gives the used-up picture.
		// Types are trimmed first, so " 4" counts as overdue, and a null type falls through to the
		// ticket's own image.
		if (ticket.getQuantity() == ticket.getUsequantity())
		{
			h.img.setBackgroundResource(R.drawable.ticket_use_up);

		}
		else if (ticket.getTickettype() != null && ticket.getTickettype().trim().equals("3"))
		{
			h.img.setBackgroundResource(R.drawable.ticket_frozen);
		} 
		else if (ticket.getTickettype() != null && ticket.getTickettype().trim().equals("4"))
		{
			h.img.setBackgroundResource(R.drawable.ticket_overdue);
		}
		else
		{
			imageLoader.DisplayImage(ticket.getSimage(), h.img); 
		}
		h.date.setText(ticket.getEnddate());
		h.content.setText(ticket.getTicketnote());
	}

	private static class ViewHolder
	{
		ImageView img;
		TextView name;
		TextView date;
		TextView content;
		ImageView img_confirm;
	}
}
