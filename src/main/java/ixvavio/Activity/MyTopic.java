/*
 * Lists the topics of the user whose id arrives in the "userid" extra, using the shared
 * TopicConnect.singleTopic model. A footer row requests further pages, and refleshHandler's what 1
 * rebuilds the adapter and advances nextPage. Pull-to-refresh reloads page 1 in GetDataTask and
 * resets the list through initList. Tapping a topic requests its detail through
 * HttpRequest.getTopicDetail.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ixvavio.adapter.MyTopicAdapter;
import ixvavio.entity.PageModel;
import ixvavio.entity.Topic;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class MyTopic extends IxvavioActivity implements AdapterView.OnItemClickListener{
	private ImageView title_left_btn;
	private PullToRefreshListView listview;
	private MyTopicAdapter adapter;
	public PageModel topicModel = TopicConnect.singleTopic;
	private Button btn_to_mainhall;
	private int position;
	private LinearLayout ll_topic;
	private static Handler handlers;
	private SetListViewFootView footView;
	private int nextPage = 2;
	private String userid;
	/**
	 * Set on GetDataTask's background thread and read afterwards in onPostExecute.
	 */
	private boolean loadSucceeded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_topic);
		initTitle();
		init();
	}
	
	public void init(){
		userid = getIntent().getStringExtra("userid");

		ll_topic = (LinearLayout)findViewById(R.id.ll_topic);
		ll_topic.setBackgroundResource(R.color.global_bg);
		
		
		listview = (PullToRefreshListView) findViewById(R.id.lv_my_topic);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//获取列表数据，线程执行
				new GetDataTask().execute();
			}
		});
		
		listview.setOnItemClickListener(this);
		
		adapter = new MyTopicAdapter(this,topicModel);
		
		if (topicModel.getTotalRecords() > topicModel.getTopicList().size()) {
			footView = new SetListViewFootView(this, listview);
			footView.setFoot();
			footView.setPage();
			registerForContextMenu(listview);
		}
		listview.setAdapter(adapter);

		// An empty list gets a different background depending on whether the viewed user is the
		// logged-in user. userid from the intent must be non-null here.
		if (topicModel.getTopicList().size() == 0) {
			if(userid.equals(String.valueOf(UserConnect.user.getUserid()))){
				ll_topic.setBackgroundResource(R.drawable.own_broadcast);
			}else{
				ll_topic.setBackgroundResource(R.drawable.others_broadcast);
			}
			
		} 
		
	}
	/**
	 * After a page-1 reload the next page to fetch is 2 again.
	 */
	public void initList(){
		nextPage = 2;
		topicModel = TopicConnect.singleTopic;
		adapter = new MyTopicAdapter(this,topicModel);
		if (footView != null) {
			footView.finishLoading();
		}
		if (footView != null && topicModel.getTotalRecords() > topicModel.getTopicList().size()) {
			footView.setFoot();
			footView.setPage();
		}
		listview.setAdapter(adapter);
	}

	public void initTitle() {
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);

		btn_to_mainhall = (Button) findViewById(R.id.btn_to_mainhall);
		btn_to_mainhall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == title_left_btn) {
			finish();
		} else if (v == btn_to_mainhall) {
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 给HttpRequest设置handler，以便接收请求结果的消息
		HttpRequest.setHandler(refleshHandler);
		// Tells the adapter its data may have changed, so changes made on other screens appear
		// when this one returns.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	/*
	 * 根据Handler收到的消息，刷新UI
	 *
	 */
	private Handler refleshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Unlike MyPresent, the page counter advances only once a result arrives.
				nextPage++;
				topicModel = TopicConnect.singleTopic;
				adapter = new MyTopicAdapter(MyTopic.this, topicModel);
				if (footView != null) {
					footView.finishLoading();
				}
				if (topicModel.getTotalRecords() > topicModel.getTopicList()
						.size()) {
					footView.setFoot();
					footView.setPage();
				}
				listview.setAdapter(adapter);
				// With 30 topics loaded this selects row 20, close to where the new page begins.
				listview.setSelection(topicModel.getTopicList().size() - 10);
				break;
			}
		}

	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Item positions are one ahead of topic indexes, so position 1 maps to topic 0.
		int i = position-1;
		// This local shadows the field, which is read as this.userid.
		String userid;
		if (footView != null && view == footView.getLoadingLayout()) {
			footView.startLoading();
			// Sends the logged-in user's id and the viewed user's id, with the next page number.
			HttpRequest.getTheTopicList(this,
					UserConnect.user.getUserid() + "", this.userid, nextPage + "",
							UserConnect.key, true, false);
		}else{
			this.position = i;
			userid = topicModel.getTopicList().get(i).getUserid() + "";
			String microblogid = topicModel.getTopicList().get(i).getMicroblogid()
					+ "";
			HttpRequest.getTopicDetail(this, UserConnect.user.getUserid() + "",
					userid, microblogid, i, UserConnect.key);
		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				
				// Reloads page 1 synchronously on the worker thread. Any exception is only
				// printed, so loadSucceeded keeps its previous value.
				loadSucceeded = TopicConnect.getSingleAllTopic(UserConnect.user.getUserid()+"",
						userid+"", 1 + "", UserConnect.key, false);
				
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("广播评论更新出错");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			if(!loadSucceeded){
				// When TopicConnect.wrongKey is -3, shows the re-login warning, empties the shared
				// topic list and rebuilds the view. Any other failure only shows the load-failed
				// warning.
				if(TopicConnect.wrongKey == -3){
					IxvavioSystemWarn.SystemDialogWarn(getParent(),"酷推提示","您的账号已在其它地方登陆，请重新登陆", null);
					TopicConnect.singleTopic.setTopicList(new ArrayList<Topic>());
					initList();
				}else{
					IxvavioSystemWarn.SystemDialogWarn(getParent(),"","加载数据失败，请稍候再试", null);
				}
			}else{
				initList();
			}
			// 调用PulltorefreshListView的该方法，关闭已经加载完毕的视图
			listview.onRefreshComplete();
		}
	}
}
