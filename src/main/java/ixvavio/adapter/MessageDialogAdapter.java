/*
 * Turns each message in a PageModel into a row with sender photo, sender name, body and formatted
 * creation date. Rows reuse convertView and carry their holder as the view tag, and the views are
 * looked up again on every bind.
 */
package ixvavio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixvavio.Activity.R;
import ixvavio.entity.Messages;
import ixvavio.entity.PageModel;
import ixvavio.imgcache.SimpleImageLoader;
import ixvavio.logic.MessageConnect;

/**
 * Messages come from the static MessageConnect.MessageDialog and not from anything passed in.
 */
public class MessageDialogAdapter extends BaseAdapter
{
	/**
	 * A static initializer runs once, when the class is first used, so this holds whatever
	 * MessageConnect.MessageDialog was then and does not follow later reassignment of that field.
	 */
	private static PageModel pm = MessageConnect.MessageDialog;
	private LayoutInflater mInflater;
	private ViewHolder holder = new ViewHolder();
	private Bitmap bitmap;

	public MessageDialogAdapter(Context myContext)
	{
		mInflater = LayoutInflater.from(myContext);
	}

	@Override
	public int getCount()
	{
		return pm.getMessageList().size();
	}

	@Override
	public Object getItem(int position)
	{
		return pm.getMessageList().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// intValue() keeps the id in int range before it widens to long.
		return pm.getMessageList().get(position).getMessageid().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.list_of_message, null);
		else
			holder = (ViewHolder) convertView.getTag();
		Messages m = pm.getMessageList().get(position);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.content = (TextView) convertView.findViewById(R.id.ticketnote);
		holder.date = (TextView) convertView.findViewById(R.id.ticket_date);
		holder.img = (ImageView) convertView.findViewById(R.id.img);
		holder.name.setText(m.getSendername());
		holder.content.setText(m.getMessagebody());
		holder.date.setText(m.getFormatCreatedate());
		SimpleImageLoader.showImg(holder.img, m.getSenderphoto());
		convertView.setTag(holder);
		return convertView;
	}

	private static class ViewHolder
	{
		ImageView img;
		TextView name;
		TextView content;
		TextView date;
	}
}
