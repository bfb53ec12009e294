/*
 * Shows a list of TicketLog entries as comment notices, one list_of_private_letter_comment row
 * each. When the entry has a comment, the title says the user commented on a coupon or gift
 * ticket. When it has none, the title says the user may comment and earn the entry's points.
 * Ticket type "0" picks the coupon wording. When the entry also has a reply, the merchant block is
 * filled with its image, name, date and emoticon-parsed reply. Tapping the user head asks
 * HttpRequest for that user's info through the activity's parent.
 */
package ixvavio.adapter;

import android.app.Activity;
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

public class PirvateLetterCommentAdapter extends BaseAdapter {
    /**
     * 布局填充器
     */
	private LayoutInflater mInflater;
    private List<TicketLog> commentList;
    private Activity context ;
    private EmotionsParse emotionsParse;//表情工具类
    private SpannableString sps;
    public ImageLoader imageLoader;
    private ViewHolder holder = null;
    public PirvateLetterCommentAdapter(Activity context,List<TicketLog> list) {
    	 this.commentList = list;
         this.context = context;
         emotionsParse = new EmotionsParse(context);
         mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         imageLoader = new ImageLoader(context.getApplicationContext());
	}

	public int getCount() {
		return commentList.size();
	}

	public Object getItem(int position) {
		return commentList.get(position);
	}

	public long getItemId(int position) {
		// The row id is the entry's corpid, so entries for the same merchant share an id.
		return commentList.get(position).getCorpid().intValue();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so the visibility changes below
		// always start from the layout defaults.
		convertView = mInflater.inflate(R.layout.list_of_private_letter_comment, null);
		holder = new ViewHolder();
		holder.ll_has_src_comment = convertView.findViewById(R.id.ll_has_src_comment);
		holder.img_user_head = (ImageView) convertView.findViewById(R.id.img_user_head);
		// The listener looks the entry up again at tap time, using the captured position.
		holder.img_user_head.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// UserConnect.user must be set or this throws. The fourth argument tells
				// getUserInfo whether the tapped user is the signed-in one.
				if (commentList.get(position).getUserid().intValue()==UserConnect.user.getUserid()) {
					// The context passed is the activity's parent, not the activity itself.
					HttpRequest.getUserInfo(context.getParent(), UserConnect.user.getUserid()+"", commentList.get(position).getUserid()+"", true,false);
				}else {
					HttpRequest.getUserInfo(context.getParent(), UserConnect.user.getUserid()+"", commentList.get(position).getUserid()+"", false,false);
				}
			}
		});
		holder.tv_blog_ticketTitle = (TextView) convertView.findViewById(R.id.tv_blog_ticketTitle);
		holder.tv_blog_date = (TextView) convertView.findViewById(R.id.tv_blog_date);
		holder.tv_blog_content = (TextView) convertView.findViewById(R.id.tv_blog_content);
		
		// The user head always shows the bundled kutuiclient drawable; it is never loaded from the
		// entry.
		holder.img_user_head.setImageResource(R.drawable.kutuiclient);
		//输入评论
		if (commentList.get(position).getComment()!=null) {
			// getTicketType must be non-null; "0" selects the coupon wording and any other value
			// selects the gift-ticket wording.
			if (commentList.get(position).getTicketType().equals("0")) {
				holder.tv_blog_ticketTitle.setText("亲爱的" +commentList.get(position).getUsername()+"," + "你对优惠劵【"  + commentList.get(position).getTicketName()+"@"+ commentList.get(position).getCorpname()+ "】的点评");
			}else {
				holder.tv_blog_ticketTitle.setText("亲爱的" +commentList.get(position).getUsername()+"," + "你对礼品卷【"  + commentList.get(position).getTicketName()+"@"+ commentList.get(position).getCorpname()+ "】的点评");
			}
			// The comment goes through EmotionsParse.pharse, and the returned SpannableString is
			// set on the view as is.
			sps = emotionsParse.pharse(commentList.get(position).getComment());
			holder.tv_blog_content.setText(sps);
			holder.tv_blog_content.setVisibility(View.VISIBLE);
		}else {
			if (commentList.get(position).getTicketType().equals("0")) {
				holder.tv_blog_ticketTitle.setText("亲爱的" +commentList.get(position).getUsername()+"," + "你获得了对【"  + commentList.get(position).getTicketName()+"@"+ commentList.get(position).getCorpname()+ "】优惠券的点评资格，发表点评可获得"+ commentList.get(position).getIntger()+"积分奖励！");
			}else {
				holder.tv_blog_ticketTitle.setText("亲爱的" +commentList.get(position).getUsername()+"," + "你获得了对【"  + commentList.get(position).getTicketName()+"@"+ commentList.get(position).getCorpname()+ "】礼品卷的点评资格，发表点评可获得"+ commentList.get(position).getIntger()+"积分奖励！");
			}
		}
		//回复评论
		if (commentList.get(position).getReply()!=null) {
			holder.ll_has_src_comment.setVisibility(View.VISIBLE);
			holder.tv_blog_crop_name= (TextView) convertView.findViewById(R.id.tv_blog_crop_name);
			holder.tv_crop_reply_date= (TextView) convertView.findViewById(R.id.tv_crop_reply_date);
			holder.tv_crop_reply_comment= (TextView) convertView.findViewById(R.id.tv_crop_reply_comment);
			holder.img_crop_head = (ImageView) convertView.findViewById(R.id.img_crop_head);
			imageLoader.DisplayImage(commentList.get(position).getCorpImg(), holder.img_crop_head);
			holder.tv_blog_crop_name.setText(commentList.get(position).getCorpname());
			holder.tv_crop_reply_date.setText(commentList.get(position).getReplytime());
			sps = emotionsParse.pharse(commentList.get(position).getReply());
			holder.tv_crop_reply_comment.setText(sps);
		}
		// The creation date is set whether or not there is a comment or a reply.
		holder.tv_blog_date.setText(commentList.get(position).getCreatedate());
		return convertView;
	}
	
	static class ViewHolder{
		View   ll_has_src_comment;
		ImageView img_user_head;
		TextView tv_blog_ticketTitle;
		TextView tv_blog_date;
		TextView tv_blog_content;
		TextView tv_blog_crop_name;
		TextView tv_crop_reply_date;
		TextView tv_crop_reply_comment;
		ImageView img_crop_head;
	}
}
