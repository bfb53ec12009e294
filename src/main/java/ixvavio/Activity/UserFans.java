/*
 * Shows the fans of the user whose id comes in the "userid" intent extra, reading rows from the
 * shared FriendsConnect.FansModel instead of keeping a list of its own. Pull-to-refresh reloads
 * page 1 on a background task and rebuilds the adapter through initList. A footer tap asks
 * HttpRequest for the next page. HttpRequest answers by posting to refleshHandler, which onResume
 * registers each time the screen returns to the front. Both paths share the page counter, the
 * adapter and the footer.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ixvavio.adapter.FansAdapter;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.FriendsConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class UserFans extends IxvavioActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * These are the handler message codes. LIKE_DELETE marks one row as unfollowed (-1), LIKE_ADD
	 * marks one as followed (1), and INIT_SUCCESS redraws after another page arrives.
	 */
	private static final int LIKE_DELETE = 0;

	private static final int INIT_SUCCESS = 1;
	private static final int LIKE_ADD=3;

	private ImageView back;
	private Button btn_to_mainhall;
	private PullToRefreshListView listview;

	/**
	 * The field is taken from the static model when the activity is built, so rows already loaded
	 * show without a request. The handler and initList read the static field again to pick up
	 * whatever object it holds at that moment.
	 */
	public FriendsPageModel model = FriendsConnect.FansModel;
	private FansAdapter adapter;
	/**
	 * This is the next page a footer tap requests. Refresh uses page 1, so counting starts at 2,
	 * and initList resets it.
	 */
	private int page = 2;
	private SetListViewFootView footView;
	private LinearLayout ll_fans;
	private String userid;
	/**
	 * GetDataTask writes this on the background thread in doInBackground and reads it on the UI
	 * thread in onPostExecute.
	 */
	private boolean success;
	private Handler refleshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String index;
			switch (msg.what) {
			case LIKE_DELETE:
				// The row index arrives as a string system property and is parsed with
				// Integer.parseInt, which throws if the property is absent.
				index = System.getProperty("fans_delete", null);
				System.out.println("deltete" + index);
				model.getList().get(Integer.parseInt(index))
						.setAttentiontype(-1);
				adapter.notifyDataSetChanged();
				listview.setAdapter(adapter);
				break;
			case INIT_SUCCESS:
				model = FriendsConnect.FansModel;
				adapter = new FansAdapter(UserFans.this, model);
				listview.setAdapter(adapter);
				model = FriendsConnect.FansModel;
				if (footView != null) {
					footView.finishLoading();
					// The footer stays only while the server's total is larger than the loaded
					// rows. For example, 25 total with 20 loaded keeps it, while 25 with 25 does
					// not.
					if (model.getTotalRecords() > model.getList().size()) {
						footView.setFoot();
						footView.setPage();
					}
				}
				listview.setAdapter(adapter);
				// Scrolls near the end of the list so the new page follows the rows already seen.
				listview.setSelection(model.getList().size() - 2);
				break;
			// 关注数据
			case LIKE_ADD:
				index = System.getProperty("fans_add", null);
				System.out.println("deltete" + index);
				model.getList().get(Integer.parseInt(index))
						.setAttentiontype(1);
				adapter.notifyDataSetChanged();
				if (footView != null) {
					footView.finishLoading();
					listview.setSelection(model.getList().size() - 2);
					if (model.getTotalRecords() > model.getList().size()) {
						footView.setFoot();
						footView.setPage();
					}
				}
				listview.setAdapter(adapter);
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content,
		// otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myfans_list);
		super.onCreate(savedInstanceState);
		initTitle();
		initComponent();
	}

	public void initComponent() {
		userid = getIntent().getStringExtra("userid");
		ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
		ll_fans.setBackgroundResource(R.color.global_bg);
		listview = (PullToRefreshListView) findViewById(R.id.myFriendsList);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		// If rows are already loaded, the list shows at once. If not, a placeholder background is
		// picked depending on whether the list belongs to the signed-in user.
		if (model.getList().size() > 0) {
			adapter = new FansAdapter(UserFans.this, model);
			if (model.getTotalRecords() > model.getList().size()) {
				footView = new SetListViewFootView(this, listview);
				footView.setFoot();
				footView.setPage();
			}
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);
		} else {
			if(userid.equals(String.valueOf(UserConnect.user.getUserid()))){
				ll_fans.setBackgroundResource(R.drawable.own_fans);

			}else{
			ll_fans.setBackgroundResource(R.drawable.others_fans);
			}
		}

	}

	public void initTitle() {
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		btn_to_mainhall = (Button) findViewById(R.id.btn_to_mainhall);
		btn_to_mainhall.setOnClickListener(this);
	}

	public void initList() {
		// A refresh starts again from page 1, so the next footer tap must fetch page 2.
		page = 2;
		ll_fans.setBackgroundResource(R.color.global_bg);
		model = FriendsConnect.FansModel;
		adapter = new FansAdapter(UserFans.this, model);
		listview.setAdapter(adapter);
		if (footView != null) {
			footView.finishLoading();
		}

		if (footView != null && model.getTotalRecords() > model.getList().size()) {
			footView.setFoot();
			footView.setPage();
		}
		listview.setOnItemClickListener(this);
		// The empty-list placeholder is skipped when wrongKey is -3, the case where onPostExecute
		// has just cleared the list.
		if (model.getList().size() == 0
				&& TopicConnect.wrongKey != -3) {
			if(userid.equals(String.valueOf(UserConnect.user.getUserid()))){
				ll_fans.setBackgroundResource(R.drawable.own_fans);

			}else{
				ll_fans.setBackgroundResource(R.drawable.others_fans);
				}		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == btn_to_mainhall) {
			Intent intent = new Intent(UserFans.this, Main.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// 获取列表的位置，位置是从1开始的，因此永远是实际列表的更后一位
		int position = location - 1;
		// 判断是否到达最后一位
		if (footView != null && view == footView.getLoadingLayout()) {
			footView.startLoading();
			// Requests the current page of this user's fans, with the reply coming back through
			// refleshHandler. The page counter moves on right away, so the next tap asks for the
			// following page.
			HttpRequest.getFans(UserFans.this,
					String.valueOf(userid), String.valueOf(page), true, true);
			page++;

		} else {
			Log.i("type", String.valueOf(model.getList().get(position).getType()));
			// A row of type "0" opens a personal profile, and any other type opens a company
			// profile.
			if (model.getList().get(position).getType().equals("0")) {

				// The fourth argument is true only when the tapped fan is the signed-in user.
				if(UserConnect.user.getUserid()==model.getList().get(position).getUserid()){
					HttpRequest.getUserInfo(this,
							String.valueOf(UserConnect.user.getUserid()),
							String.valueOf(model.getList().get(position).getUserid()),
							true,false);
				}else{
					HttpRequest.getUserInfo(this,
							String.valueOf(UserConnect.user.getUserid()),
							String.valueOf(model.getList().get(position).getUserid()),
							false,false);
				}
			} else {
				HttpRequest.getCorpInfo(this,
						String.valueOf(UserConnect.user.getUserid()),
						String.valueOf(model.getList().get(position).getUserid()),
						false,false);

			}
		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// 获取粉丝最新的数据

			try {
				// Fetches page 1 on the background thread, and any thrown exception counts as a
				// failed refresh.
				success = FriendsConnect.getFans(userid, "1", false);
			} catch (Exception e) {
				success = false;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!success) {
				// -3 is the case the dialog describes as the account being signed in elsewhere.
				// The rows are cleared and the list is rebuilt empty.
				if (TopicConnect.wrongKey == -3) {
					IxvavioSystemWarn.SystemDialogWarn(UserFans.this.getParent(),
							"酷推提示", "您的账号已在其它地方登陆，请重新登陆", null);

					model.setList(new ArrayList<UserInfo>());
					initList();
				} else {
					IxvavioSystemWarn.SystemDialogWarn(UserFans.this.getParent(),
							"", "加载数据失败，请稍候再试", null);
				}

			} else {
				initList();
			}

			// Runs on every outcome so the pull-to-refresh header stops.
			listview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on each resume so HttpRequest replies post to this screen's handler.
		HttpRequest.setHandler(refleshHandler);
	}
}
