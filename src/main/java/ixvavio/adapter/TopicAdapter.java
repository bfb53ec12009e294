/*
 * Renders broadcast posts from the paging model's topic list, reading the list afresh on every
 * count, item and view call. getView inflates a new row each time and loads the author photo. A
 * repost is marked by a source user id or a source note; it shows the quoted source text, plus any
 * image, in the nested block. An original post shows its own image in the top-level block instead.
 * The row then gets the date, body text, repost and reply counts, author name and badge. A click
 * handler on the photo requests user or company info through HttpRequest.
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

/********************************************************
 * 广播列表适配器
 */
public class TopicAdapter extends BaseAdapter {
	private IxvavioActivity activity;
	private PageModel model;// 分页管理
	private LayoutInflater mInflater;
	/**
	 * holder, topic and sps are shared fields that each getView rewrites, so they only hold values
	 * for the row currently being built.
	 */
	private ViewHolder holder;
	private Topic topic;
	private SpannableString sps;
	private EmotionsParse emotionsParse;
	public ImageLoader imageLoader;

	public TopicAdapter(IxvavioActivity activity, PageModel model) {
		this.activity = activity;
		this.model = model;
		emotionsParse = new EmotionsParse(activity);
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return model.getTopicList().size();
	}

	@Override
	public Object getItem(int position) {
		return model.getTopicList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return model.getTopicList().get(position).getMicroblogid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_of_my_topic_withsrc, null);
		holder = new ViewHolder();
		topic = new Topic();
		topic = model.getTopicList().get(position);
		holder.img_wb_item_head = (ImageView) view
				.findViewById(R.id.img_wb_item_head);
		imageLoader.DisplayImage(topic.getPhoto(), holder.img_wb_item_head);
		// 转发时判断是否广播 加载不同视图
		if (topic.getSrcuserid() != null || topic.getSrcblognote() != null) {
			// Only reposts make the source block and its comment text visible, so an original post
			// never shows quoted text.
			holder.ll_has_src_comment = view
					.findViewById(R.id.ll_has_src_comment);
			holder.ll_has_src_comment.setVisibility(View.VISIBLE);
			holder.tv_blog_comment = (TextView) view
					.findViewById(R.id.tv_blog_comment);
			holder.tv_blog_comment.setVisibility(View.VISIBLE);
			// && binds tighter than ||. The name prefix is used when both source user id and name
			// are set, or when the note is null. For example, name "A" and note "hi" give "A :
			// hi", and a null note gives "A : ". Only the note is shown when the user id or
			// name is missing and the note is set.
			if (topic.getSrcuserid() != null
					&& topic.getSrcusername() != null
					|| topic.getSrcblognote() == null) {
				sps = emotionsParse.pharse((topic.getSrcusername() == null ? ""
						: topic.getSrcusername() + " : ")
						+ (topic.getSrcblognote() == null ? "" : topic.getSrcblognote()));
			} else {
				sps = emotionsParse.pharse(topic.getSrcblognote());
			}
			// 转发文字的显示
			holder.tv_blog_comment.setText(sps);
			// In a repost, the image goes into the nested detail block rather than the top-level
			// image block used for original posts.
			if (topic.getImgaddress() != null) {
				holder.ll_img_topic_detail = (LinearLayout) view
						.findViewById(R.id.ll_img_topic_detail);
				holder.ll_img_topic_detail.setVisibility(View.VISIBLE);
				holder.img_topic_detail = (ImageView) view
						.findViewById(R.id.img_topic_detail);
				imageLoader.DisplayImage(topic.getImgaddress(),
						holder.img_topic_detail);
			}
		} else {
			// 原创图片的显示
			if (topic.getImgaddress() != null) {
				holder.ll_img_topic = (LinearLayout) view
						.findViewById(R.id.ll_img_topic);
				holder.ll_img_topic.setVisibility(View.VISIBLE);
				holder.img_topic = (ImageView) view.findViewById(R.id.img_topic);
				imageLoader.DisplayImage(topic.getImgaddress(),
						holder.img_topic);
			}
		}
		holder.tv_blog_date = (TextView) view.findViewById(R.id.tv_blog_date);
		holder.tv_blog_content = (TextView) view
				.findViewById(R.id.tv_blog_content);
		holder.tv_blog_name = (TextView) view.findViewById(R.id.tv_blog_name);
		holder.tv_blog_src_number = (TextView) view
				.findViewById(R.id.tv_blog_src_number);
		holder.tv_blog_comment_number = (TextView) view
				.findViewById(R.id.tv_blog_comment_number);
		holder.img_crop_confirm = (ImageView) view
				.findViewById(R.id.img_crop_confirm);
		// 加载内容
		holder.tv_blog_date.setText(topic.getFormatCreatedate());
		// The result of pharse on the body note decides which of the three display cases below
		// applies.
		sps = emotionsParse.pharse(topic.getBlognote());
		holder.tv_blog_content.setText(sps);
		// There are three outcomes. Non-empty body text is shown as it is. An empty body on a
		// repost shows the fixed repost label. An empty body on an original post shows nothing.
		// For example, a repost whose note gives a null or empty result gets the label.
		if (!((sps != null && !String.valueOf(sps).equals("")) || topic
				.getSrcuserid() != null || topic.getSrcblognote() != null)) {
			holder.tv_blog_content.setText(new SpannableString(""));
		} else {
			if (sps != null && !String.valueOf(sps).equals("")) {
				holder.tv_blog_content.setText(sps);
			} else {
				holder.tv_blog_content.setText(new SpannableString("转发广播"));
			}
		}
		// 转发数 评论数 设置
		holder.tv_blog_src_number.setText(topic.getRtcount() + "");
		holder.tv_blog_comment_number.setText(topic.getReplycount() + "");
		// Posts by the logged-in user show a fixed self label in blue instead of the username. A
		// null poster id throws when it is unboxed here.
		if (topic.getUserid().intValue() == UserConnect.user.getUserid()) {
			holder.tv_blog_name.setText("我");
			holder.tv_blog_name.setTextColor(activity.getResources().getColor(
					R.color.text_blue));
		} else {
			holder.tv_blog_name.setText(topic.getUsername());
		}
		if (topic.getRealflag().equals("1")) {
			holder.img_crop_confirm.setVisibility(View.VISIBLE);
		}
		// The poster id and type are copied into finals, so the click handler keeps this row's
		// values after the shared topic field moves on to another row.
		final int otherUserid = topic.getUserid();
		final String type = topic.getType();
		holder.img_wb_item_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "1" opens company info. Any other type opens user info, and the fourth
				// argument is true only when the poster is the logged-in user.
				if (!type.equals("1")) {
					if (otherUserid == UserConnect.user.getUserid()) {
						HttpRequest.getUserInfo(activity, UserConnect.user
								.getUserid()
								+ "", otherUserid + "", true, false);
					} else {
						HttpRequest.getUserInfo(activity, UserConnect.user
								.getUserid()
								+ "", otherUserid + "", false, false);
					}
				} else {
					HttpRequest.getCorpInfo(activity,
							UserConnect.user.getUserid() + "", otherUserid
									+ "", false, false);
				}
			}
		});
		return view;
	}

	public static class ViewHolder {
		ImageView img_wb_item_head;
		ImageView img_topic;
		LinearLayout ll_img_topic;
		ImageView img_crop_confirm;
		TextView tv_blog_date;
		TextView tv_blog_content;
		TextView tv_blog_name;
		TextView tv_blog_src_number;
		TextView tv_blog_comment_number;
		ImageView img_topic_detail;
		LinearLayout ll_img_topic_detail;
		View ll_has_src_comment;
		TextView tv_blog_comment;
	}
}
