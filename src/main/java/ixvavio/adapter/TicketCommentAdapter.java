/*
 * Shows the comments on a coupon as list_of_ticketcomment rows built from a list of TicketLog
 * entries. Each row shows the commenter's photo, name, emoticon-parsed comment and date. When the
 * entry has a merchant reply, the row also shows the merchant name and reply and makes the reply
 * area visible. Tapping the photo loads that user's info through HttpRequest, with a flag for
 * whether the commenter is the signed-in user.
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

import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.TicketLog;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;

/**
 * 自定义用于优惠券点评列表的Adapter类
 */
public class TicketCommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater; //布局填充器
	/**
	 * This list is public, and every adapter method reads it at call time, so swapping or editing
	 * it changes what the next getView shows.
	 */
	public List<TicketLog> ticketLog;
	private EmotionsParse emotionsParse;//表情工具类
    public ImageLoader imageLoader;
	private Context context;

    //构造函数
    //   参数"con"代表容纳该ListView的Activity
    //   参数"ticketLog"代表数据源
	public TicketCommentAdapter(Context con,List<TicketLog> ticketLog) {
		mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ticketLog = ticketLog;
		emotionsParse = new EmotionsParse(con);
		imageLoader = new ImageLoader(con);
		this.context = con;
	}
	
	//返回总共多少数据项
	public int getCount() {
		return ticketLog.size();
	}

	//返回当前position所绑定的Bean对象
	@Override
	public Object getItem(int position) {
		return ticketLog.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the entry's merchant id, not a comment id, so several rows can share it.
		return ticketLog.get(position).getCorpid().intValue();
	}

	/**
	 * 返回自定义开发的列表项视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//  第一步，将布局管理器（显示器）对象化(直接将一个布局描述文件转换为一个View对象)
        convertView =  mInflater.inflate(R.layout.list_of_ticketcomment, null);
        // 第二步， 用该View对象获取它所包含的所有UI组件
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.content = (TextView) convertView.findViewById(R.id.ticketnote);
        holder.date = (TextView) convertView.findViewById(R.id.ticket_date);
        holder.img = (ImageView) convertView.findViewById(R.id.img);
        holder.ll_replybackground = convertView.findViewById(R.id.ll_replybackground);
        imageLoader.DisplayImage(ticketLog.get(position).getUserImg(), holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This needs UserConnect.user to be set. The fourth argument is true only when the
				// commenter is the signed-in user.
				if (UserConnect.user.getUserid()==ticketLog.get(position).getUserid().intValue()) {
					HttpRequest.getUserInfo(context, UserConnect.user.getUserid()+"", ticketLog.get(position).getUserid()+"", true,false);
				}else {
					HttpRequest.getUserInfo(context, UserConnect.user.getUserid()+"", ticketLog.get(position).getUserid()+"", false,false);
				}
			}
		});
        holder.corpName = (TextView) convertView.findViewById(R.id.tv_cropname);
        holder.reply = (TextView) convertView.findViewById(R.id.tv_comment);
        // 第三步，将bean对象的内容显示在对应的组件上
        holder.name.setText(ticketLog.get(position).getUsername());
        // Only the comment goes through emoticon parsing; the merchant reply below is set as plain
        // text.
        SpannableString sps = emotionsParse.pharse(ticketLog.get(position).getComment());
        holder.content.setText(sps);
        holder.date.setText(ticketLog.get(position).getCreatedate());
        // With a null reply, the reply area keeps the visibility of the freshly inflated layout,
        // because each call builds a new row.
        if(ticketLog.get(position).getReply()!=null){
        	holder.corpName.setText(ticketLog.get(position).getCorpname());
        	holder.reply.setText(ticketLog.get(position).getReply());
        	holder.ll_replybackground.setVisibility(View.VISIBLE);
        }
        // 第四步，返回
		return convertView;
	}

    //建立一个私有类，这个类的的对象用于保存一条记录的XXX控件
    static class ViewHolder {
		TextView name;						//用户昵称
		TextView content;					//发言内容
		TextView date;						//时间
		ImageView img;						//用户头像
		TextView corpName;					//商户昵称
		TextView reply;						//商户回复
		ImageView corpimg;					//商户头像
		/**
		 * The reply container is typed as a plain View because only its visibility is changed.
		 */
		View ll_replybackground;
    }
}
