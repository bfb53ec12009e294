/*
 * Renders one message conversation from a PageModel's message list, choosing each row's layout by
 * sender. Messages whose senderid equals the signed-in user's id use list_of_message; all others
 * use list_of_msg_send. Each row shows the sender photo, the emoticon-parsed body, the formatted
 * date and a badge when realflag is "1". Tapping the photo opens the sender's profile through
 * HttpRequest. Message type "0" is treated as a user, with a flag for whether it is the signed-in
 * user; any other type is treated as a merchant via getCorpInfo.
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
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.view.IxvavioActivity;

/**
 * 私信适配器
 */
//说明：使用LazyLoader框架实现图片的异步加载
public class PrivateLetterDialogAdapter extends BaseAdapter {
		//建立一个私有类，这个类的的对象用于保存一条记录的XXX控件
		private ViewHolder holder;
		private IxvavioActivity context;
		/**
	     * 布局填充器
	     */
		private LayoutInflater mInflater;
		private EmotionsParse emotionsParse;//表情工具类
	    private PageModel MessageDialog;//数据源
	    private SpannableString sps;
	    private ImageLoader imageLoader;
	    public PrivateLetterDialogAdapter(IxvavioActivity con,PageModel MessageDialog) {
	    	 this.context = con;
	    	 this.MessageDialog = MessageDialog;
	    	 
	         emotionsParse = new EmotionsParse(context);
	         mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         
	         imageLoader = new ImageLoader(con.getApplicationContext());
		}
		public int getCount() {
			return MessageDialog.getMessageList().size();
		}

		public Object getItem(int position) {
			return MessageDialog.getMessageList().get(position);
		}

		public long getItemId(int position) {
			return MessageDialog.getMessageList().get(position).getSenderid().intValue();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// This comparison needs UserConnect.user to be set. The layout is chosen per row from
			// this test, and because convertView is never reused, a row never keeps the other
			// sender's layout.
			if (MessageDialog.getMessageList().get(position).getSenderid().intValue() ==UserConnect.user.getUserid()) {
				convertView = mInflater.inflate(R.layout.list_of_message, null);
			}else {
				convertView = mInflater.inflate(R.layout.list_of_msg_send, null);
			}
				holder = new ViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.ticketnote);
	            holder.date = (TextView) convertView.findViewById(R.id.ticket_date);
	            holder.img = (ImageView) convertView.findViewById(R.id.img);
	            holder.img_crop_confirm = (ImageView) convertView.findViewById(R.id.img_crop_confirm);
			imageLoader.DisplayImage(MessageDialog.getMessageList().get(position).getSenderphoto(), holder.img);
			// The click handler reads the list again at tap time, using the captured position.
			holder.img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// getType must be non-null. "0" routes to getUserInfo; any other value routes
					// to getCorpInfo with the sender id as the merchant id.
					if(MessageDialog.getMessageList().get(position).getType().equals("0")){
						if (MessageDialog.getMessageList().get(position).getSenderid().intValue()== UserConnect.user.getUserid()) {
							HttpRequest.getUserInfo(context, UserConnect.user.getUserid()+"", MessageDialog.getMessageList().get(position).getSenderid()+"", true,false);
						}else {
							HttpRequest.getUserInfo(context, UserConnect.user.getUserid()+"", MessageDialog.getMessageList().get(position).getSenderid()+"", false,false);
						}
					}else {
						// For non-user senders the signed-in flag is always false.
						HttpRequest.getCorpInfo(context, UserConnect.user.getUserid()+"", MessageDialog.getMessageList().get(position).getSenderid()+"", false,false);
					}
				}
			});
			sps = emotionsParse.pharse(MessageDialog.getMessageList().get(position).getMessagebody());
			holder.content.setText(sps);
			holder.date.setText(MessageDialog.getMessageList().get(position).getFormatCreatedate());
			if(MessageDialog.getMessageList().get(position).getRealflag().equals("1")){
				holder.img_crop_confirm.setVisibility(View.VISIBLE);
            }
			return convertView;
		}
		
		private static class ViewHolder{
			TextView content;
			TextView date;
			ImageView img,img_crop_confirm;
		}
}
