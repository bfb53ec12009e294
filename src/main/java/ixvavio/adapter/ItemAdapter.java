/*
 * Lists ticket categories from the static TicketConnect.ticketSort, one row per category labelled
 * with its name and count.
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
import ixvavio.entity.TicketSort;
import ixvavio.logic.TicketConnect;

public class ItemAdapter extends BaseAdapter
{  
	private LayoutInflater mInflater;
	public Context myContext; 
	public List<TicketSort> ticketSort;
	ViewHolder holder = new ViewHolder(); 
	public ItemAdapter(Context myContext){ 
		// The static list is captured here, so it must be set before construction, and a later
		// replacement is not seen.
		this.ticketSort = TicketConnect.ticketSort;
		this.mInflater = LayoutInflater.from(myContext);
		this.myContext = myContext; 
	}

	@Override
	public int getCount()
	{  
		return ticketSort.size();
	}

	@Override
	public Object getItem(int position)
	{   
		return ticketSort.get(position);
	}

	@Override
	public long getItemId(int position)
	{ 
		return ticketSort.get(position).getSortid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.list_of_items, null);
		}
		else
		{
			// A new row uses the holder field; a recycled row gets back the holder tagged onto it
			// at its last bind.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name = (TextView) convertView.findViewById(R.id.item_name);
		// The label is the name followed by the count in parentheses, e.g. "Food" with 3 gives
		// "Food(3)".
		holder.name.setText(ticketSort.get(position).getSortname()+"("+ticketSort.get(position).getNum()+")");
	    convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder
	{
		TextView name;
	}
}
