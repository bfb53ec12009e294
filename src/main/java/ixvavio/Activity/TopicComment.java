/*
 * Shows the comments on the topic in TopicConnect.topic, using the shared
 * TopicConnect.topicCommentModel as the list data. Pulling the list down runs GetDataTask, which
 * calls TopicConnect.commentMyTopic off the main thread and stores the outcome in success. The
 * list is then rebuilt on the main thread. The send button opens PublishComment, and the list is
 * rebuilt when that screen returns RESULT_OK.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ixvavio.adapter.TopicCommentAdapter;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

public class TopicComment extends IxvavioActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listview;
	private Button btn_send_comment;
	private TopicCommentAdapter adapter;
	private LinearLayout ll_topic_comment;
	private String userid;
	/**
	 * Written by GetDataTask in the background and read in onPostExecute; AsyncTask runs
	 * onPostExecute only after doInBackground returns, so the read sees the new value.
	 */
	private boolean success;
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_comment);
		
		init();
		initList();
		
		
	}

	public void init() {
		ll_topic_comment = (LinearLayout) findViewById(R.id.ll_topic_comment);
		ll_topic_comment.setBackgroundResource(R.color.global_bg);
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		btn_send_comment = (Button) findViewById(R.id.btn_send_comment);
		btn_send_comment.setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.topic_comment_list);
		listview.setOnItemClickListener(this);
		
		// Each pull creates a new GetDataTask, because an AsyncTask instance can be executed only
		// once.
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                // Do work to refresh the list here.
                new GetDataTask().execute();
            }
        });
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
				// Ids become strings by prefixing an empty string; UserConnect.user and
				// TopicConnect.topic must both be set.
				success = TopicConnect.commentMyTopic(""
						+ UserConnect.user.getUserid(), ""
						+ TopicConnect.topic.getUserid(), ""
						+ TopicConnect.topic.getMicroblogid(), UserConnect.key);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("广播评论更新出错");
			}
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
			// onPostExecute runs on the main thread, so changing the background and the adapter is
			// allowed here.
			if (!success) {
				// A wrongKey of -3 shows the re-login warning, then empties the shared comment
				// list and redraws it, so the no_comment background appears; any other failure
				// only shows a load-failed warning.
				if (TopicConnect.wrongKey == -3) {
					IxvavioSystemWarn.SystemDialogWarn(TopicComment.this
							.getParent(), "酷推提示", "您的账号已在其它地方登陆，请重新登陆",
							null);
					TopicConnect.topicCommentModel
							.setTopicCommentList(new ArrayList<>());
					initList();
				} else {
					IxvavioSystemWarn.SystemDialogWarn(TopicComment.this
							.getParent(), "", "加载数据失败，请稍候再试", null);
				}
			} else {
				initList();
			}
            
            // Call onRefreshComplete when the list has been refreshed.
            listview.onRefreshComplete();
        }
    }

	public void initList() {
		// An empty list swaps in the no_comment background as a placeholder; comments bring the plain
		// background back.
		if (TopicConnect.topicCommentModel.getTopicCommentList().size() == 0) {
			ll_topic_comment.setBackgroundResource(R.drawable.no_comment);
		} else {
			ll_topic_comment.setBackgroundResource(R.color.global_bg);
		}
		// Builds a new adapter over the same shared model on every call, so the list shows the
		// model's current contents.
		adapter = new TopicCommentAdapter(this,
				TopicConnect.topicCommentModel);
		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == btn_send_comment) {
			Intent intent = new Intent();
			intent.setClass(this, PublishComment.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 matches the one used to open PublishComment; a canceled result leaves the
		// list unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			initList();
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	};
}
