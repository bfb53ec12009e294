/*
 * Shows the user's tickets of type "1" in a pull-to-refresh list, paged from the server, with a
 * footer row that loads the next page. onResume registers refleshHandler with HttpRequest and asks
 * for page 1. The handler rebuilds the list from FavoritesConnect.giveModel, using code 0 for a
 * fresh list, 1 for an appended page and 2 after a removal. Pulling down reloads page 1 in
 * GetDataTask and redraws through initListView. Requests and dialogs use getParent() as their
 * context, so the screen runs embedded in another activity.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ixvavio.adapter.FavoritesAdapter;
import ixvavio.entity.PageModel;
import ixvavio.entity.Tickets;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.listview.PullToRefreshListView.OnRefreshListener;
import ixvavio.service.FavoritesConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.SetListViewFootView;

/**
 * 默认实现了第一页，从第二页开始穿上不同的参数进行加载后加入列表底部
 * */
public class GivenTicket extends Activity implements OnItemClickListener {
	private LinearLayout ll_user_favorites;
	private PullToRefreshListView listview;
	private FavoritesAdapter adapter;
	private final static String GIVEN_TICKET = "1";
	private final static String FIRST_PAGE = "1";
	private SetListViewFootView footView;
	public PageModel model;
	private boolean success;
	private final static String NONE_TICKET = "你还没有优惠劵";
	/**
	 * Next page to request from the footer; reset to 2 whenever page 1 is redrawn.
	 */
	private int nextPage = 2;

	/**
	 * List index of the last tapped ticket; handler code 2 removes the entry at this index from
	 * FavoritesConnect.datas.
	 */
	private int deletePosition;
	/**
	 * 记录是否显示了footView
	 */
	private boolean showFootView = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_favorites);
		init();
	}

	public void init() {
		ll_user_favorites = (LinearLayout) findViewById(R.id.user_favorites);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(new OnRefreshListener()
		      { 
					@Override
					public void onRefresh()
					{
						new GetDataTask().execute();
					}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A footer tap asks for page nextPage and then advances it, so repeated taps walk 2, 3, 4 and so
		// on.
		if (footView != null
				&& view == footView.getLoadingLayout()) { // 点击的是loading区
			HttpRequest.getFavorites(this.getParent(), UserConnect.user
					.getUserid() + "", nextPage + "", GIVEN_TICKET, UserConnect.key,
					true, false);
			footView.startLoading();
			nextPage++;
		} else{
			// Positions are offset by one, so a tap on position 1 opens list entry 0;
			// deletePosition keeps that index for a later removal.
			deletePosition = position - 1;
			String ticketid = model.getList().get(position - 1).getTicketid()
					+ "";
			String favid = model.getList().get(position - 1).getFavid() + "";
			ticketClick(ticketid, favid);
		}
	}

	public void ticketClick(String ticketid, String favid) {
		HttpRequest.getTicketDetailHasCode(this.getParent(), ticketid, favid,
				UserConnect.user.getUserid() + "", UserConnect.key, false);
	}

	public void initListView() {
		nextPage = 2;
		ll_user_favorites.setBackgroundResource(R.color.global_bg);
		model = FavoritesConnect.giveModel;
		adapter = new FavoritesAdapter(this, model);
		// A footer is added only when the server reports more records than are loaded, for example
		// 25 in total with 10 loaded.
		if (FavoritesConnect.giveModel.getTotalRecords() > model.getList()
				.size()) {
			// showFootView false means a footer is already on the list, so no second one is
			// created while it stays false.
			if (footView == null || showFootView) {
				footView = new SetListViewFootView(this, listview);
				footView.setFoot();
				footView.setPage();
				showFootView = false;
			}
			registerForContextMenu(listview);

		}
		listview.setAdapter(adapter);
		// On an empty result the empty-list background replaces the normal one, and any footer
		// that is showing is taken down.
		if (model.getTotalRecords() == 0 || model.getList().size() == 0) {
			ll_user_favorites.setBackgroundResource(R.drawable.given_ticket);
			if (!showFootView) {
				footView.finishLoading();
				showFootView = true;
			}
		}

	}

	private Handler refleshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initListView();
				break;
			// For an appended page the model holds all loaded rows; the footer is finished and is
			// set up again only if more records remain.
			case 1:
				model = FavoritesConnect.giveModel;
				adapter = new FavoritesAdapter(GivenTicket.this, model);
				System.out.println("model size" + model.getList().size());
				if (footView != null) {
					footView.finishLoading();
					showFootView = true;
				}
				if (model.getTotalRecords() > model.getList().size()) {
					System.out.println("model sizeafffaaa"
							+ model.getList().size());
					footView.setFoot();
					footView.setPage();
					showFootView = false;
				}
				listview.setAdapter(adapter);
				// Scrolls to the row ten places before the end, near where the newly loaded page
				// begins.
				listview.setSelection(model.getList().size() - 10);
				break;
			case 2:
				FavoritesConnect.datas.remove(deletePosition);
				model = FavoritesConnect.giveModel;
				if (footView != null) {
					footView.finishLoading();
					listview.setSelection(model.getList().size() - 10);
					// After a removal the footer returns only when the total exceeds the remaining
					// rows by more than one.
					if (model.getTotalRecords() > model.getList().size() + 1) {
						footView.setFoot();
						footView.setPage();
					}
				}
				adapter.notifyDataSetChanged();
				listview.setAdapter(adapter);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on each resume makes this screen's handler the one set on HttpRequest again
		// after another screen, such as ExchangePresent, has set its own; page 1 is then requested
		// afresh.
		HttpRequest.setHandler(refleshHandler);

		HttpRequest.getFavorites(this.getParent(), UserConnect.user.getUserid()
				+ "", FIRST_PAGE, GIVEN_TICKET, UserConnect.key, false, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reloads page 1 off the UI thread. If getFavorites throws, the refresh counts as failed.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{


		@Override
		protected String[] doInBackground(Void... params)
		{
			try
			{
				
				// Runs the request on the background thread and records only whether it succeeded;
				// onPostExecute then redraws from FavoritesConnect.giveModel on the UI thread
				// through initListView.
				success = FavoritesConnect.getFavorites(
						UserConnect.user.getUserid() + "", FIRST_PAGE,
						GIVEN_TICKET, UserConnect.key, false);

			} catch (Exception e)
			{	
				success = false;
				e.printStackTrace();
				System.out.println("普通优惠劵更新出错");
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result)
		{
			super.onPostExecute(result);
			if (!success)
			{
				// Code -3 from FavoritesConnect means the account was logged in elsewhere: the
				// user is told, and the list is emptied and redrawn.
				if (FavoritesConnect.wrongKey == -3)
				{

					IxvavioSystemWarn.SystemDialogWarn(getParent(), "酷推提示",
							"您的账号已在其它地方登陆，请重新登陆", null);
					FavoritesConnect.giveModel.setList(new ArrayList<Tickets>());
					initListView();
				} else
				{
					IxvavioSystemWarn.SystemDialogWarn(getParent(), "",
							"加载数据失败，请稍候再试", null);
				}
			}
			else
			{

				initListView();
			}
			// Reached on every outcome, so the pull indicator stops whether the reload succeeded
			// or failed.
			listview.onRefreshComplete();
		}

	}

}
