/*
 * Shows the logged-in user's topic feed in a pull-to-refresh list that loads further pages from a
 * footer. Data is requested through HttpRequest. refleshHandler, which is handed to HttpRequest in
 * onResume, then builds a new adapter from TopicConnect.topicModel: what 0 rebuilds from the first
 * page and what 1 follows a next-page load. pageIndex holds the next page number to request, and
 * every first-page reload resets it to 2. Pull-to-refresh calls TopicConnect on a background
 * thread. Tapping the title bar opens a cached popup with three group shortcuts.
 */
package ixvavio.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixvavio.adapter.GroupAdapter;
import ixvavio.adapter.TopicAdapter;
import ixvavio.entity.PageModel;
import ixvavio.entity.Topic;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class MainTopic extends IxvavioActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the results apart by these
	 * values.
	 */
	private static final int REMOVE_BLOG = 4253;
	private static final int ADD_NEW_BLOG = 4256;
	private ListView lv_group;
	private List<String> groups;
	private ImageView img_arrow;
	private TextView title_middle_message;
	private Button btn_new_message;
	public Button btn_refresh_blog;
	private PullToRefreshListView lv_main_topic;
	private boolean loadSucceeded;
	private SetListViewFootView footView;
	private LinearLayout view_top_text;
	public PageModel topicModel;
	private TopicAdapter adapter;
	private LinearLayout ll_topic;
	private ImageView img_tab_home;
	private View view;
	private PopupWindow popupWindow;
	/**
	 * Next page to fetch; page 1 is always loaded by a first-page request, so paging starts at 2.
	 */
	private int pageIndex = 2;
	private int position;
	private static final String FIRST_PAGE = "1";
	private AlertDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_topic);
		// The first page is requested before the views exist; its result is only consumed by the
		// handler that onResume registers, which runs after onCreate.
		HttpRequest.getMainTopic(this, UserConnect.user.getUserid() + "",
				FIRST_PAGE, UserConnect.key, false, true);
		init();

	}

	/**
	 * 初始化
	 */
	public void init() {

		ll_topic = (LinearLayout) findViewById(R.id.ll_topic);
		lv_main_topic = (PullToRefreshListView) findViewById(R.id.lv_main_topic);
		lv_main_topic.setOnItemClickListener(this);
		lv_main_topic
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new GetDataTask().execute();
					}
				});
		btn_new_message = (Button) findViewById(R.id.btn_new_message);
		btn_new_message.setOnClickListener(this);
		img_arrow = (ImageView) findViewById(R.id.img_arrow);
		img_arrow.setOnClickListener(this);
		title_middle_message = (TextView) findViewById(R.id.title_middle_message);
		title_middle_message.setText(UserConnect.user.getNickname());
		view_top_text = (LinearLayout) findViewById(R.id.view_top_text);
		view_top_text.setOnClickListener(this);
		title_middle_message.setOnClickListener(this);
		btn_refresh_blog = (Button) findViewById(R.id.btn_refresh_blog);
		btn_refresh_blog.setOnClickListener(this);
	}

	/**
	 * 设置listView的item点击事件
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Row 0 is skipped and every other row is shifted down by one to index topicModel's list,
		// so row 1 maps to topic 0.
		if (position == 0) {
			return;
		}
		position -= 1;
		// A click on the footer requests the next page. For example, the first click asks for page
		// 2, and pageIndex moves to 3 once that page has arrived.
		if (footView != null && view == footView.getLoadingLayout()) {
			// 单击了“重新加载”

			footView.startLoading();

			HttpRequest.getMainTopic(this, UserConnect.user.getUserid() + "",
					this.pageIndex + "", UserConnect.key, true, false);

		} else {
			// 单击了项目
			this.position = position;
			// The tapped topic's author id and microblog id are passed, with the list position, to
			// load its detail.
			String otherUserid = topicModel.getTopicList().get(position)
					.getUserid()
					+ "";
			String microblogid = topicModel.getTopicList().get(position)
					.getMicroblogid()+""; 
			HttpRequest.getTopicDetail(this, UserConnect.user.getUserid() + "",
					otherUserid, microblogid, position, UserConnect.key);
		}

	}

	/**
	 * 设置Button按钮的监听事件
	 */
	public void onClick(View v) {
		// The superclass handles its own views first; this activity is registered as the click
		// listener for the title bar views.
		super.onClick(v);
		if (v == btn_new_message) {
			Intent intent = new Intent(this, SendNewMessage.class);
			startActivityForResult(intent, ADD_NEW_BLOG);
		} else if (v == btn_refresh_blog) {
			// A manual refresh reloads page 1, so paging restarts at page 2.
			pageIndex = 2;
			HttpRequest.getMainTopic(this, UserConnect.user.getUserid() + "",
					FIRST_PAGE, UserConnect.key, false, true);
		} else if (v == view_top_text) {
			showWindow(v);

		} else if (v == title_middle_message) {
			showWindow(v);
		} else if (v == img_arrow) {
			showWindow(v);
		}

	}

	/**
	 * 删除或发布广播后回调方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// After a removal the existing adapter is only redrawn; no data is fetched.
			case REMOVE_BLOG:
				adapter.notifyDataSetChanged();
				break;
			case ADD_NEW_BLOG:
				// A newly posted blog appears by reloading page 1 and restarting paging at 2.
				pageIndex = 2;
				HttpRequest.getMainTopic(this,
						UserConnect.user.getUserid() + "", FIRST_PAGE,
						UserConnect.key, false, true);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 回调方法
	 */
	protected void onResume() {
		super.onResume();
		ll_topic.setBackgroundResource(R.color.global_bg);
		// Registered on every resume, so HttpRequest results reach the tab that is currently
		// visible.
		HttpRequest.setHandler(refleshHandler);
	}

	/**
	 * 界面刷新Handler
	 */
	private Handler refleshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 刷新第一页
				initList();
				break;
			case 1:// 加载下一页数据
				// A next page has arrived, so the next request asks for the page after it; for
				// example 2 becomes 3.
				pageIndex += 1;
				topicModel = TopicConnect.topicModel;
				adapter = new TopicAdapter(MainTopic.this, topicModel);
				if (footView != null) {
					footView.finishLoading();
				}
				if (topicModel.getTotalRecords() > topicModel.getTopicList()
						.size()) {
					footView.setFoot();
					footView.setPage();
				}
				lv_main_topic.setAdapter(adapter);
				// Scrolls to ten rows before the end; with 20 topics loaded, for example, the list
				// lands on row 10.
				lv_main_topic
						.setSelection(topicModel.getTopicList().size() - 10);
				break;
			}
		}
	};

	/**
	 * 界面加载集合操作
	 */
	public void initList() {
		// Any first-page display also resets paging, including calls from the pull-to-refresh
		// task.
		pageIndex = 2;
		ll_topic.setBackgroundResource(R.color.global_bg);
		topicModel = TopicConnect.topicModel;
		adapter = new TopicAdapter(MainTopic.this, topicModel);
		if (footView != null) {
			footView.finishLoading();
		}
		// A footer is added only when records are unloaded: 11 total with 10 loaded adds one, 10
		// with 10 does not.
		if (topicModel.getTotalRecords() > topicModel.getTopicList().size()) {
			// A new footer view is created on each call that finds unloaded records.
			footView = new SetListViewFootView(this, lv_main_topic);
			footView.setFoot();
			footView.setPage();
			// 为ListView注册一个上下文菜单
			registerForContextMenu(lv_main_topic);
		}
		lv_main_topic.setAdapter(adapter);
		title_middle_message.setText(UserConnect.user.getNickname());
		// An empty feed swaps the plain background for an image.
		if (topicModel.getTopicList().size() == 0) {
			ll_topic.setBackgroundResource(R.drawable.all_broadcast);
		}
	}

	private void showWindow(View parent) {

		// The popup and its three-entry list are built on the first call only and reused
		// afterwards.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			// 自定义适配器
			groups = new ArrayList<String>();
			groups.add("同城好友");
			groups.add("名商汇");
			groups.add("排行榜");

			GroupAdapter groupAdapter = new GroupAdapter(this, groups);
			lv_group.setAdapter(groupAdapter);
			popupWindow = new PopupWindow(view, 250, 180);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		int xPos = 0;
		int yPos = 0;
		// The offset centres the 250-px popup under the span from the title's left edge to the
		// arrow's right edge. With a 150-px span, xPos is (250-150)/2 = 50, so the popup overhangs
		// each side by 50.
		if (view_top_text == parent) {
			xPos = (popupWindow.getWidth() - (img_arrow.getRight() - title_middle_message
					.getLeft())) / 2;
			yPos = -7;
		} else if (parent == title_middle_message) {
			xPos = (popupWindow.getWidth() - (img_arrow.getRight() - title_middle_message
					.getLeft())) / 2;
			yPos = 5;
		} else if (parent == img_arrow) {
			// The arrow is the anchor here, so the offset also adds the distance from the title's
			// left edge to the arrow's left edge. With a 150 span and a 20-px arrow, xPos =
			// 50+150-20 = 180, which puts the popup at the same place as above.
			xPos = (popupWindow.getWidth() - (img_arrow.getRight() - title_middle_message
					.getLeft()))
					/ 2
					+ (img_arrow.getRight() - title_middle_message.getLeft())
					- img_arrow.getWidth();
			yPos = 18;
		}

		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + title_middle_message.getLeft());
		popupWindow.showAsDropDown(parent, -xPos, yPos);

		// Set on every show; entries 0 and 1 request city and company lists, entry 2 opens Rank.
		// Every choice then closes the popup.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				switch (position) {
				case 0:
					HttpRequest.getCitySocialList(MainTopic.this,
							UserConnect.user.getCityId(),
							UserConnect.user.getUserid()+"", FIRST_PAGE, false, false);
					break;
				case 1:
					HttpRequest.getFamoutsCorpList(MainTopic.this, "1",
							UserConnect.user.getUserid()+"",
							false);
					break;
				case 2:
					Intent intent = new Intent(MainTopic.this, Rank.class);
					startActivity(intent);
					break;
				}

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Runs off the UI thread and calls TopicConnect directly instead of HttpRequest; the
			// outcome is handed to onPostExecute through the loadSucceeded field.
			try {
				loadSucceeded = TopicConnect.getMainTopic(UserConnect.user
						.getUserid()
						+ "", FIRST_PAGE, UserConnect.key, false);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("广播更新出错");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);

			if (!loadSucceeded) {
				// When wrongKey is -3, the warning is shown and the list is emptied, then redrawn
				// through initList. getParent() is used as the dialog context because this
				// activity runs inside Main's tab host.
				if (TopicConnect.wrongKey == -3) {
					IxvavioSystemWarn.SystemDialogWarn(getParent(), "酷推提示",
							"您的账号已在其它地方登陆，请重新登陆", null);
					TopicConnect.topicModel.setTopicList(new ArrayList<Topic>());
					initList();
				} else {
					IxvavioSystemWarn.SystemDialogWarn(getParent(), "", "加载数据失败，请稍候再试", null);
				}
			} else {
				initList();
			}
			// Called on every path, so the pull header always leaves its refreshing state.
			lv_main_topic.onRefreshComplete();
		}
	}
}
