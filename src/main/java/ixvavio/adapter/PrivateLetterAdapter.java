/*
 * Lists the messages in a PageModel's message list, one list_of_old_message row each. Each row
 * shows the sender photo, the sender name, the emoticon-parsed body and the formatted date. Every
 * list method calls PrivateLetter.getMessageList() afresh, so the public PrivateLetter field can
 * be replaced and the next refresh reads the new model. A badge is shown when a message's realflag
 * is "1".
 */
package ixvavio.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixvavio.Activity.R;
import ixvavio.entity.PageModel;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.util.EmotionsParse;

/**
 * Adapter for the message list. The PageModel's message list must hold Messages.
 */
public class PrivateLetterAdapter extends BaseAdapter{
		//建立一个私有类，这个类的的对象用于保存一条记录的XXX控件
		private ViewHolder holder=new ViewHolder();
		private Context context;
		/**
	     * 布局填充器
	     */
		private LayoutInflater mInflater;
		private EmotionsParse emotionsParse;//表情工具类
	    public PageModel PrivateLetter;//数据源
	    private SpannableString sps;
	    public ImageLoader imageLoader;
	    public PrivateLetterAdapter(Context con,PageModel PrivateLetter) {
	    	 this.context = con;
	    	 this.PrivateLetter = PrivateLetter;

	         emotionsParse = new EmotionsParse(context);
	         mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         imageLoader = new ImageLoader(con.getApplicationContext());
		}
		public int getCount() {
			return PrivateLetter.getMessageList().size();
		}

		public Object getItem(int position) {
			return PrivateLetter.getMessageList().get(position);
		}

		public long getItemId(int position) {
			// The item id is the sender id, so messages from the same sender share an id.
			return PrivateLetter.getMessageList().get(position).getSenderid().intValue();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call. The single shared holder is only refilled with
			// that row's views and is never attached to the row.
			convertView = mInflater.inflate(R.layout.list_of_old_message, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.ticketnote);
			holder.date = (TextView) convertView.findViewById(R.id.ticket_date);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.img_crop_confirm = (ImageView) convertView.findViewById(R.id.img_crop_confirm);
			imageLoader.DisplayImage(PrivateLetter.getMessageList().get(position).getSenderphoto(), holder.img);
			holder.name.setText(PrivateLetter.getMessageList().get(position).getSendername());
			sps = emotionsParse.pharse(PrivateLetter.getMessageList().get(position).getMessagebody());
			holder.content.setText(sps);
			holder.date.setText(PrivateLetter.getMessageList().get(position).getFormatCreatedate());
			// realflag must be non-null. The badge is only ever switched on; otherwise it keeps
			// the default of the freshly inflated layout.
			if(PrivateLetter.getMessageList().get(position).getRealflag().equals("1")){
				holder.img_crop_confirm.setVisibility(View.VISIBLE);
            }
			return convertView;
		}
		
		private static class ViewHolder{
			TextView name;
			TextView content;
			TextView date;
			ImageView img,img_crop_confirm;
		}
}
