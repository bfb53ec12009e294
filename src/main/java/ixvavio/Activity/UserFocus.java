/*
 * Shows the list of accounts followed by the user whose id comes in the intent, reading its rows
 * from the shared FriendsConnect.FocusModel instead of loading them on create. Pull-to-refresh
 * runs GetDataTask, which fetches page 1 off the UI thread and then rebuilds the list with
 * initList. A footer tap asks HttpRequest for the next page, and the reply comes back through
 * refleshHandler, which onResume registers with HttpRequest. Both paths share nextPage and
 * footView, and a refresh resets nextPage to 2. An empty list swaps the layout background for a
 * hint image, which differs between the signed-in user's own list and another user's.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ixvavio.adapter.FocusAdapter;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.FriendsConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class UserFocus extends IxvavioActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listview;
	public static UserFocus userFocus;
	private ImageView back;
	private LinearLayout ll_focus;
	private ImageButton fans, focus;
	private FocusAdapter adapter;
	/**
	 * Holds the shared FriendsConnect.FocusModel and is read again after each load, so the adapter
	 * always wraps whatever that model holds at that moment.
	 */
	public FriendsPageModel model;
	private Button btn_to_mainhall;
	public UserInfo user;
	public List<UserInfo> list1;
	private SetListViewFootView footView;
	private String userid;
	/**
	 * Written by GetDataTask on its worker thread and read in onPostExecute to choose between
	 * rebuilding the list and showing a warning.
	 */
	private boolean focusLoaded;
	/**
	 * Page number the next footer tap requests; it starts at 2 because page 1 is already in the
	 * model or is what a refresh fetches.
	 */
	private int nextPage = 2;
	/**
	 * Model index of the row tapped last, with the header offset already removed.
	 */
	private int CHOOSE_POSITION = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, so this call must stay
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.myfocus_list);
		super.onCreate(savedInstanceState);
		this.initTitle();
		this.initComponent();

	}

	public void initComponent() {
		// Compared against the signed-in user's id to pick the empty-list hint; a missing extra
		// leaves this null, and the equals call below would then throw.
		userid = this.getIntent().getStringExtra("userid");
		ll_focus = (LinearLayout) this.findViewById(R.id.ll_focus);
		ll_focus.setBackgroundResource(R.color.global_bg);
		listview = (PullToRefreshListView) this
				.findViewById(R.id.myFriendsList);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		// The model must already be filled, with a non-null list, by whatever started this screen,
		// because size() is called on it at once.
		model = FriendsConnect.FocusModel;
		if (model.getList().size() > 0) {
			adapter = new FocusAdapter(this, model);
			// A footer is added only while the server reports more records than are loaded: with a
			// total of 25 and 20 rows loaded it appears, with 20 and 20 it does not.
			if (model.getTotalRecords() > model.getList().size()) {
				footView = new SetListViewFootView(this, listview);
				footView.setFoot();
				footView.setPage();
			}
			// Row taps are wired only when rows exist; an empty list keeps just the hint
			// background.
			listview.setOnItemClickListener(this);
			listview.setAdapter(adapter);
		} else {
			if (userid.equals(String.valueOf(UserConnect.user.getUserid()))) {
				ll_focus.setBackgroundResource(R.drawable.own_focus); // 没有关注时提示页面
			} else {
				ll_focus.setBackgroundResource(R.drawable.others_focus); // 没有关注时提示页面
			}
		}

	}

	public void initTitle() {
		back = (ImageView) this.findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		btn_to_mainhall = (Button) this.findViewById(R.id.btn_to_mainhall);
		btn_to_mainhall.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			// Leaving by the back button empties the shared model's list, so the next reader of
			// FriendsConnect.FocusModel does not find this user's rows.
			FriendsConnect.FocusModel.setList(null);
			this.finish();
		} else if (v == btn_to_mainhall) {
			Intent intent = new Intent(UserFocus.this, Main.class);
			startActivity(intent);
		}

	}

	/**
	 * Rebuilds the list after a page-1 refresh, so paging starts again from page 2.
	 */
	public void initList() {
		nextPage = 2;
		Log.i("iii", nextPage + "");
		ll_focus.setBackgroundResource(R.color.global_bg);
		model = FriendsConnect.FocusModel;
		adapter = new FocusAdapter(this, model);
		listview.setAdapter(adapter);
		if (footView != null) {
			footView.finishLoading();
		}
		// Here the footer returns only when the total exceeds the loaded count plus one: with 20
		// rows, a total of 22 shows it and 21 does not.
		if (footView != null && model.getTotalRecords() > model.getList().size() + 1) {
			footView.setFoot();
			footView.setPage();
		}
		listview.setOnItemClickListener(this);
		if (model.getList().size() == 0) {
			if (userid.equals(String.valueOf(UserConnect.user.getUserid()))) {
				ll_focus.setBackgroundResource(R.drawable.own_focus); // 没有关注时提示页面
			} else {
				ll_focus.setBackgroundResource(R.drawable.others_focus); // 没有关注时提示页面
			}
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// Location 0 is ignored and every other location shifts down by one, so tapping location 3
		// reads model row 2.
		if (location != 0) {
			int position = location - 1;

			CHOOSE_POSITION = position;
			// A footer tap requests page nextPage and then advances it. The rows arrive later as handler
			// message 1.
			if (footView != null && view == footView.getLoadingLayout()) {
				footView.startLoading();
				HttpRequest.getFocus(UserFocus.this, userid, nextPage + "", true, true);
				nextPage++;
			} else {
				System.out.println("type=" + model.getList().get(position).getType());
				// Type "0" opens a user profile and any other type opens a company profile; for a
				// user, the fourth argument is true only when the tapped row is the signed-in
				// user.
				if (model.getList().get(position).getType().equals("0")) {
					if(UserConnect.user.getUserid() == model.getList().get(position).getUserid())
					{
						HttpRequest.getUserInfo(UserFocus.this,
								UserConnect.user.getUserid() + "", model.getList().get(position).getUserid()+"",true,false);
					}else
						HttpRequest.getUserInfo(UserFocus.this,
							UserConnect.user.getUserid() + "", model.getList().get(position).getUserid()+"",false,false);
				} else
					HttpRequest.getCorpInfo(UserFocus.this,UserConnect.user.getUserid()
							+ "", model.getList().get(position).getUserid()+"",false,false);
			}
			Log.i("iii", nextPage + "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so replies to HttpRequest calls made from this screen reach
		// refleshHandler.
		HttpRequest.setHandler(refleshHandler);
	}

	/**
	 * Created as a field of the activity, so it runs on the main thread and can touch the list
	 * views directly.
	 */
	private Handler refleshHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 1:
				validationProcess(msg);
				break;
			case 2:
				validationDelete(msg);
				break;
			}
		}

		@SuppressWarnings("unchecked")
		private void validationProcess(final Message msg) {
			
			model = FriendsConnect.FocusModel;
			adapter = new FocusAdapter(UserFocus.this,model);
			if (footView != null) {
				
				footView.finishLoading();
				System.out.println("model.getTotalRecords()"+model.getTotalRecords()+"model.getList().size()"+model.getList().size());
				if (model.getTotalRecords() > model.getList().size())
				{
					footView.setFoot(); 
					footView.setPage();
				}
			}
			listview.setAdapter(adapter);
			listview.setSelection(model.getList().size()-10);
		}

		// The row to drop comes from the system property "delete_position"; if that property is
		// missing, parseInt gets null and throws NumberFormatException.
		private void validationDelete(final Message msg) {
			String deletePosition = System.getProperty("delete_position", null);
			System.out.println("deltete" + deletePosition);
			FriendsConnect.FocusUserDatas.remove(Integer.parseInt(deletePosition));
			model = FriendsConnect.FocusModel;

			if (footView != null) {
				
				footView.finishLoading();
				// Keeps the view near the end of the shortened list: with 12 rows left it selects
				// row 10.
				listview.setSelection(model.getList().size()-2);
				if (model.getTotalRecords() > model.getList().size() + 1)
				{
					footView.setFoot(); 
					footView.setPage();
				}
			}
			adapter.notifyDataSetChanged();

		}

	};

	/**
	 * Reloads page 1 for pull-to-refresh: the network call runs in the background and the list is
	 * rebuilt on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {

				// An exception is logged and leaves focusLoaded as it was.
				focusLoaded = FriendsConnect.getFocus(userid, "1", false);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("onfocus", "关注列表更新出错");
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			if (!focusLoaded) {

				// When TopicConnect.wrongKey is -3, a warning asks the user to sign in again, and
				// the list is emptied and rebuilt so the empty hint shows; any other failure gets
				// a generic load-failed warning.
				if (TopicConnect.wrongKey == -3) {
					IxvavioSystemWarn.SystemDialogWarn(getParent(), "酷推提示",
							"您的账号已在其它地方登陆，请重新登陆", null);
					model.setList(new ArrayList());
					UserFocus.this.initList();
				} else
					IxvavioSystemWarn.SystemDialogWarn(getParent(), "", "加载数据失败，请稍候再试", null);
			}
			else
			{
				UserFocus.this.initList();
			}
			// Called on both the success and the failure path, so the refresh header never stays
			// stuck.
			listview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
