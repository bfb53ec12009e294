/*
 * Renders a PageModel's topic list as rows with author avatar, name, date, emotion-parsed text,
 * forward and reply counts and a verified badge. Each getView inflates a fresh row and a fresh
 * holder, so optional sections stay as the layout defines them unless the branches below make them
 * visible. A topic with a source user or source note gets the forwarded block; otherwise it shows
 * only its own image. Tapping the avatar asks HttpRequest for user or corp info, and both this and
 * the name label read UserConnect.user, which must be set before rows are bound.
 */
package ixvavio.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixvavio.Activity.R;
import ixvavio.entity.PageModel;
import ixvavio.entity.Topic;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.EmotionsParse;
import ixvavio.view.IxvavioActivity;

public class MyTopicAdapter extends BaseAdapter
{
	private Topic topic;
	private IxvavioActivity activity;
	/**
	 * holder, topic and sps are fields overwritten on each getView call, so they only describe the
	 * row bound last.
	 */
	private ViewHolder holder = null;
	public PageModel model;
	private SpannableString sps;
	private EmotionsParse emotionsParse;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;

	public MyTopicAdapter(IxvavioActivity activity, PageModel model)
	{ 
		this.activity = activity;
		this.model = model;
		emotionsParse = new EmotionsParse(activity);
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount()
	{
		System.out.println("size" + model.getTopicList().size());
		return model.getTopicList().size();
	}

	@Override
	public Object getItem(int position)
	{
		return model.getTopicList().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return model.getTopicList().get(position).getMicroblogid();
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{ 
		View view = mInflater.inflate(R.layout.list_of_my_topic_withsrc, null);
		topic = new Topic();
		
		topic = model.getTopicList().get(position); // 每记录
		holder = new ViewHolder();
		// 根据有无转发设置不同的islayout
		if (topic.getSrcuserid() != null || topic.getSrcblognote() != null)
		{
			// Reached when either source field is set, e.g. a topic with only srcblognote still
			// shows the forwarded block.
			holder.ll_has_src_comment = view.findViewById(R.id.ll_has_src_comment);
			holder.ll_has_src_comment.setVisibility(View.VISIBLE);
			holder.tv_blog_comment = (TextView) view.findViewById(R.id.tv_blog_comment);
			holder.tv_blog_comment.setVisibility(View.VISIBLE);
			// && binds tighter than ||, so this is (srcuserid and srcusername both set) or
			// srcblognote null. E.g. srcusername "Ann" with note "hi" gives "Ann : hi"; a null
			// name drops the prefix and a null note adds nothing. The else case, reached when the
			// id or name is missing but a note exists, parses the note alone.
			if (topic.getSrcuserid() != null && topic.getSrcusername() != null || topic.getSrcblognote() == null)
			{
				sps = emotionsParse.pharse((topic.getSrcusername() == null ? "" : topic.getSrcusername() + " : ")
						+ (topic.getSrcblognote() == null ? "" : topic.getSrcblognote())); 
			} else
			{
				sps = emotionsParse.pharse(topic.getSrcblognote());  
			}
			holder.tv_blog_comment.setText(sps);
			// The source image is shown only when there is also a source user id; a forward with
			// only a note shows no image here.
			if (topic.getImgaddress() != null && topic.getSrcuserid() != null)
			{
				holder.ll_img_topic_detail = (LinearLayout) view.findViewById(R.id.ll_img_topic_detail);
				holder.ll_img_topic_detail.setVisibility(View.VISIBLE);
				holder.img_topic_detail = (ImageView) view.findViewById(R.id.img_topic_detail);
				imageLoader.DisplayImage(topic.getImgaddress(), holder.img_topic_detail);
			}

		} else
		{
			// A topic that is not a forward shows its image in the separate ll_img_topic section
			// instead.
			if (topic.getImgaddress() != null)
			{
				holder.ll_img_topic = (LinearLayout) view.findViewById(R.id.ll_img_topic);
				holder.ll_img_topic.setVisibility(View.VISIBLE);
				holder.img_topic = (ImageView) view.findViewById(R.id.img_topic);
				imageLoader.DisplayImage(topic.getImgaddress(), holder.img_topic);
			}
		}
		
		holder.img_wb_item_head = (ImageView) view.findViewById(R.id.img_wb_item_head);
		imageLoader.DisplayImage(topic.getPhoto(), holder.img_wb_item_head);
		// the listener must use this row's topic, not the last one bound
		final Topic clickedTopic = topic;
		holder.img_wb_item_head.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Type "0" opens user info, with the fourth argument true when the author is the
				// logged-in user; any other type opens corp info with false.
				if (clickedTopic.getType().equals("0"))
				{ 
					if(clickedTopic.getUserid().intValue()==UserConnect.user.getUserid()){
						HttpRequest.getUserInfo(activity, UserConnect.user.getUserid()+"", clickedTopic.getUserid()+"", true, false);
					}else{
						HttpRequest.getUserInfo(activity, UserConnect.user.getUserid()+"", clickedTopic.getUserid()+"", false, false);
					}
				} else
				{	 
					HttpRequest.getCorpInfo(activity, UserConnect.user.getUserid()+"", clickedTopic.getUserid()+"", false, false);
				}
			}
		});
		holder.tv_blog_date = (TextView) view.findViewById(R.id.tv_blog_date);
		holder.tv_blog_content = (TextView) view.findViewById(R.id.tv_blog_content);
		holder.tv_blog_name = (TextView) view.findViewById(R.id.tv_blog_name);
		holder.tv_blog_src_number = (TextView) view.findViewById(R.id.tv_blog_src_number);
		holder.tv_blog_comment_number = (TextView) view.findViewById(R.id.tv_blog_comment_number);
		holder.img_crop_confirm = (ImageView) view.findViewById(R.id.img_crop_confirm);
		holder.tv_blog_date.setText(topic.getFormatCreatedate());
		sps = emotionsParse.pharse(topic.getBlognote());
		holder.tv_blog_content.setText(sps);
		holder.tv_blog_src_number.setText(topic.getRtcount()+"");
		holder.tv_blog_comment_number.setText(topic.getReplycount()+"");
		// The current user's own topics are named "我" in text_blue; other authors show their
		// username.
		if (UserConnect.user.getUserid() == topic.getUserid().intValue())
		{
			holder.tv_blog_name.setText("我");
			holder.tv_blog_name.setTextColor(activity.getResources().getColor(R.color.text_blue));

		} else
			holder.tv_blog_name.setText(topic.getUsername());
		if (topic.getRealflag().equals("1"))
		{
			holder.img_crop_confirm.setVisibility(View.VISIBLE);
		}
		return view;
	} 

	public static class ViewHolder
	{
		ImageView img_wb_item_head;
		ImageView img_topic, img_topic_detail;
		LinearLayout ll_img_topic, ll_img_topic_detail;
		View ll_has_src_comment;
		TextView tv_blog_name, tv_blog_content, tv_blog_src_number, tv_blog_comment_number, tv_blog_date,
				tv_blog_comment;
		ImageView img_crop_confirm;
	}
}
