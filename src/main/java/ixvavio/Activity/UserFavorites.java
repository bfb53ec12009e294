/*
 * Lists the signed-in user's ordinary coupons (type "0"), held in the shared
 * FavoritesConnect.model. Each onResume registers refleshHandler and requests page 1. HttpRequest
 * then posts code 0 to rebuild the list, 1 after a further page, or 2 to remove the most recently
 * tapped row from FavoritesConnect.datas. Pull-to-refresh fetches page 1 on a background task and
 * rebuilds through initListView, while footer taps request nextPage. deletePosition links a row
 * tap to a later code-2 message.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ixvavio.adapter.FavoritesAdapter;
import ixvavio.entity.PageModel;
import ixvavio.entity.Tickets;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.FavoritesConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.SetListViewFootView;

public class UserFavorites extends Activity implements AdapterView.OnItemClickListener {

	private FavoritesAdapter adapter;
	/**
	 * GetDataTask sets this on the background thread and reads it in onPostExecute.
	 */
	private boolean loaded;
	/**
	 * Holds the index of the row tapped last, so a code-2 message knows which entry to remove.
	 */
	private int deletePosition;
	private SetListViewFootView footView;
	private LinearLayout ll_user_favorites;
	private PullToRefreshListView listview;

	/**
	 * Every request asks for page FIRST_PAGE or nextPage and passes NORMAL_TICKET as the coupon
	 * type.
	 */
	private static final String FIRST_PAGE = "1";
	private static final String NONE_TICKET = "你还没有优惠劵";
	private static final String NORMAL_TICKET = "0";
	/**
	 * Next page the footer asks for; page 1 is always loaded first, and initListView resets it.
	 */
	private int nextPage = 2;

	private Handler refleshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载数据完成之后
			case 0:
				initListView();
				break;

			case 2:
				// Removes the entry at the index recorded by the last row tap. If no row was
				// tapped before, the default of 0 is used.
				FavoritesConnect.datas.remove(deletePosition);
				model = FavoritesConnect.model;
				if (footView != null) {
					footView.finishLoading();
					// Scrolls to about ten rows above the end of the list.
					listview.setSelection(model.getList().size() - 10);
					// The +1 changes the footer test. With 21 records reported and 20 rows loaded,
					// 21 > 21 is false, so no footer is added.
					if (model.getTotalRecords() > model.getList().size() + 1) {
						footView.setFoot();
						footView.setPage();
					}
				}
				adapter.notifyDataSetChanged();
				listview.setAdapter(adapter);
				break;
			case 1:
				model = FavoritesConnect.model;
				adapter = new FavoritesAdapter(UserFavorites.this, model);
				System.out.println("model size" + model.getList().size());
				if (footView != null) {
					footView.finishLoading();
					// Scrolls near the end so the new page follows what was already on screen.
					listview.setSelection(model.getList().size() - 2);
				}

				if (footView != null && model.getTotalRecords() > model.getList().size()) {
					System.out.println("model sizeafffaaa"
							+ model.getList().size());
					footView.setFoot();
					footView.setPage();
				}
				listview.setAdapter(adapter);
				break;
			}
		}
	};
	public List<Tickets> list1;
	public PageModel model;
	public Tickets ticket;
	public Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_favorites);
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {

				new GetDataTask().execute();
			}
		});

		ll_user_favorites = (LinearLayout) findViewById(R.id.user_favorites);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A footer tap asks for the next page of ordinary coupons, to be added to the list.
		if (footView != null && view == footView.getLoadingLayout()) {
			HttpRequest.getFavorites(UserFavorites.this.getParent(), String
					.valueOf(UserConnect.user.getUserid()), nextPage + "",
					NORMAL_TICKET, UserConnect.key, true, false);
			footView.startLoading();
			nextPage++;
			return;
		}
		// 列表带有头部，位置比实际数据多一位
		int index = position - 1;
		// Recorded before the detail request so the handler knows which row to drop.
		deletePosition = index;
		String ticketid = String.valueOf(model.getList().get(index)
				.getTicketid());
		String favid = String.valueOf(model.getList().get(index).getFavid());
		ticketClick(ticketid, favid);
	}

	public void ticketClick(String ticketid, String favid) {
		// Requests the tapped coupon's detail, sending the signed-in user's id and session key
		// along with the coupon and favourite ids.
		HttpRequest.getTicketDetailHasCode(UserFavorites.this.getParent(),
				ticketid, favid, String.valueOf(UserConnect.user.getUserid()),
				UserConnect.key, false);
	}

	public void initListView() {
		nextPage = 2;
		ll_user_favorites.setBackgroundResource(R.color.global_bg);
		model = FavoritesConnect.model;
		adapter = new FavoritesAdapter(UserFavorites.this, model);
		// A footer is shown only when the server reports more records than are loaded.
		if (footView == null) {
			// The footer is created once and reused on every later rebuild.
			footView = new SetListViewFootView(this, listview);
		}
		footView.finishLoading();
		if (model.getTotalRecords() > model.getList().size()) {
			footView.setFoot();
			footView.setPage();
		}
		// A total of zero replaces the global_bg background set above with the empty-favourites
		// background.
		if (model.getTotalRecords() == 0) {
			// 没有收藏时显示提示背景
			ll_user_favorites.setBackgroundResource(R.drawable.common_ticket);
		}
		listview.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		HttpRequest.setHandler(refleshHandler);
		// Reloads page 1 each time the screen comes to the front, and the reply arrives through
		// the handler registered just before.
		HttpRequest.getFavorites(UserFavorites.this.getParent(), String
				.valueOf(UserConnect.user.getUserid()), FIRST_PAGE,
				NORMAL_TICKET, UserConnect.key, false, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// 获取普通优惠劵最新的数据
			try {
				// If this throws, the refresh counts as failed.
				loaded = FavoritesConnect.getFavorites(String
						.valueOf(UserConnect.user.getUserid()), FIRST_PAGE,
						NORMAL_TICKET, UserConnect.key, false);
			} catch (Exception e) {
				loaded = false;
				e.printStackTrace();
				System.out.println("普通优惠劵更新出错");
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			super.onPostExecute(result);

			if (!loaded) {
				// -3 is the signed-in-elsewhere case named in the dialog. The shared list is
				// emptied before rebuilding so old coupons do not stay on screen.
				if (FavoritesConnect.wrongKey == -3) {
					IxvavioSystemWarn.SystemDialogWarn(UserFavorites.this
							.getParent(), "酷推提示", "您的账号已在其它地方登陆，请重新登陆", null);

					FavoritesConnect.model.setList(new ArrayList<Tickets>());
					initListView();
				} else {
					IxvavioSystemWarn.SystemDialogWarn(UserFavorites.this
							.getParent(), "", "加载数据失败，请稍候再试", null);
				}
			} else {
				initListView();
			}

			// Runs on every outcome so the pull-to-refresh header stops.
			listview.onRefreshComplete();
		}
	}
}
