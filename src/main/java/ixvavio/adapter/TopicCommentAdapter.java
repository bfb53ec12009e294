/*
 * Shows replies from the paging model's comment list, reading it afresh on each call, with item
 * ids taken from reply ids. getView reuses a recycled row when it is given one and looks up the
 * row's three text views into a single shared holder. It then fills the name, date and content,
 * and the content passes through EmotionsParse.pharse before it is displayed.
 */
package ixvavio.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.PageModel;
import ixvavio.entity.TopicCommentBean;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;

public class TopicCommentAdapter extends BaseAdapter{
	/**
	 * One holder serves every row. Each getView refills it, so it holds no views for a row after
	 * the call returns.
	 */
	private ViewHolder holder=new ViewHolder();
	private LayoutInflater mInflater;
	/**
	 * This field is set from TopicConnect's static list when the adapter is created, while the
	 * count and row methods read the model instead.
	 */
	public List<TopicCommentBean> comment=TopicConnect.topicCommentDatas;
	public PageModel topicCommentModel;
	private Context context;
	private EmotionsParse emotionsParse;
	private SpannableString sps;
	public TopicCommentAdapter(Context context,PageModel topicCommentModel){
		this.emotionsParse=new EmotionsParse(context);
		this.mInflater=LayoutInflater.from(context);
		this.topicCommentModel=topicCommentModel;
		this.context=context;
	}
	@Override
	public int getCount() {
		return topicCommentModel.getTopicCommentList().size();
	}

	@Override
	public Object getItem(int position) {
		return topicCommentModel.getTopicCommentList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return topicCommentModel.getTopicCommentList().get(position).getReplyid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.list_of_topic_comment,null);
		}
		holder.tv_topic_comment_name=(TextView)convertView.findViewById(R.id.tv_topic_comment_name);
		holder.tv_topic_comment_date=(TextView)convertView.findViewById(R.id.tv_topic_comment_date);
		holder.tv_topic_comment_content=(TextView)convertView.findViewById(R.id.tv_topic_comment_content);
		// Replies by the logged-in user show a fixed self label in blue. The other branch resets
		// the colour to black, which is needed because a recycled row may still carry the blue
		// from an earlier self reply.
		if(UserConnect.user.getUserid()==topicCommentModel.getTopicCommentList().get(position).getReplyuserid().intValue()){
			holder.tv_topic_comment_name.setText("我");
			holder.tv_topic_comment_name.setTextColor(context.getResources().getColor(R.color.text_blue));
		}else{
			holder.tv_topic_comment_name.setText(topicCommentModel.getTopicCommentList().get(position).getReplyname());
			holder.tv_topic_comment_name.setTextColor(context.getResources().getColor(R.color.text_black));
		}
		holder.tv_topic_comment_date.setText(topicCommentModel.getTopicCommentList().get(position).getFormatCreatedate());
		sps=emotionsParse.pharse(topicCommentModel.getTopicCommentList().get(position).getReplycontent());
		holder.tv_topic_comment_content.setText(sps);
		return convertView;
	}
	class ViewHolder{
		TextView tv_topic_comment_name;
		TextView tv_topic_comment_date;
		TextView tv_topic_comment_content;
	}
}
