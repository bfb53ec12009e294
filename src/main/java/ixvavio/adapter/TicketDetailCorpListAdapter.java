/*
 * Lists tickets as rows showing the ticket name, the address and the telephone, with item ids
 * taken from each entry's corp id. getView reuses a recycled row when one is passed and otherwise
 * inflates a new one. bindView then looks up the row's three text views and fills them from the
 * entry at that position. The list passed to the constructor is kept as given; the adapter does
 * not copy it.
 */
package ixvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.Tickets;

public class TicketDetailCorpListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Tickets> ticket;

	@Override
	public int getCount() {
		return ticket.size();
	}

	public TicketDetailCorpListAdapter(Context context, List<Tickets> ticket) {
		this.mInflater = LayoutInflater.from(context);
		this.ticket = ticket;
	}

	@Override
	public Object getItem(int position) {
		return ticket.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Two tickets from the same corp return the same id, because the id is the corp id rather
		// than a ticket id.
		return ticket.get(position).getCorpid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView);
	}

	private View createViewFromResource(int position, View convertView) {
		View view;
		// A null convertView means there is no recycled row to refill, so a row is inflated
		// without a parent.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.list_of_crop_address, null);
		} else {
			view = convertView;
		}
		bindView(position, view);
		return view;
	}

	class ViewHolder {
		TextView name;
		TextView address;
		TextView telephone;
	}

	private void bindView(int position, View view) {
		// The holder is not stored on the row, so the three views are looked up again on every
		// bind. Concatenating with an empty string means a null ticket name shows as the text null
		// instead of throwing.
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.telephone = (TextView) view.findViewById(R.id.telephone);
		holder.name.setText("" + ticket.get(position).getTicketname());
		holder.address.setText("地址 : "
				+ ticket.get(position).getAddress());
		holder.telephone.setText("电话 : "
				+ ticket.get(position).getCorp_tel());
		System.out.println("name" + ticket.get(position).getCorpname()
				+ ticket.get(position).getAddress()
				+ ticket.get(position).getCorp_tel());
		System.out.println("ff" + position);
	}
}
