/*
 * Shows same-city friends from ShopConnect.CityFriends in a pull-to-refresh list with a load-more
 * footer. Pulling down runs GetDataTask, which reloads page 1 off the UI thread and rebuilds the
 * list through initList. Tapping the footer asks HttpRequest for page nextPage; the reply reaches
 * hanler, registered in onResume, which rebuilds the adapter and scrolls toward the new rows.
 * Tapping a friend requests that user's info instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixvavio.adapter.CitySocialAdapter;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.HttpRequest;
import ixvavio.service.ShopConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.SetListViewFootView;

//同城好友
public class CitySocial extends Activity implements AdapterView.OnItemClickListener{
	
	private ImageView title_left_btn;
	
	private PullToRefreshListView lv_city_social;
	private LinearLayout ly_city_social;
	private CitySocialAdapter adapter;
	private SetListViewFootView footView;
	private boolean loadSucceeded;
	/**
	 * Page 1 is what is already loaded, so paging starts at 2; each footer tap advances it and a
	 * pull-to-refresh resets it.
	 */
	private int nextPage=2;
	
	//加载下一页后刷新列表
	Handler hanler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 0:
				// A new adapter over the whole shared list, which by now also holds the page just
				// loaded.
				adapter = new CitySocialAdapter(CitySocial.this, ShopConnect.CityFriends);
				if(footView!=null)
				{
					footView.finishLoading();
					// setFoot is called again only while the server's total exceeds the loaded
					// rows; for example 25 total with 20 loaded re-adds it, 25 with 25 does not.
					if(ShopConnect.CityFriends.getTotalRecords() > ShopConnect.CityFriends.getList().size())
					{
						footView.setFoot();
						footView.setPage();
					}
				}
				lv_city_social.setAdapter(adapter);
				// Scrolls to ten rows before the end; for example 30 loaded rows puts row 20
				// first, near where the newly loaded page begins.
				lv_city_social.setSelection(ShopConnect.CityFriends.getList().size()-10);
				break;
			default:
				break;
			}//end switch()
		}//end handleMessage
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_social);
		this.init();

	}
	
	
	
	public void init()
	{
		title_left_btn = (ImageView)findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CitySocial.this.finish();
			}
		});
		
		//同城好友
		ly_city_social = (LinearLayout)findViewById(R.id.ly_city_social);
		ly_city_social.setBackgroundResource(R.color.global_bg);
		lv_city_social = (PullToRefreshListView)findViewById(R.id.lv_city_social);
		lv_city_social.setOnItemClickListener(this);
		lv_city_social.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Do work to refresh the list here.  
				new GetDataTask().execute(); 
			}
		});
		
		// footView is created only here, so if every record was loaded at start it stays null and
		// the later footer code is skipped.
		if(ShopConnect.CityFriends.getTotalRecords() > ShopConnect.CityFriends.getList().size())
		{
			footView = new SetListViewFootView(this, lv_city_social);
			footView.setFoot();
			footView.setPage();
			this.registerForContextMenu(lv_city_social);
		}
		
		adapter = new CitySocialAdapter(this, ShopConnect.CityFriends);
		// An empty list shows the no_city_friend drawable instead of the plain background.
		if(adapter.getCount() == 0){
			ly_city_social.setBackgroundResource(R.drawable.no_city_friend);
		}
		lv_city_social.setAdapter(adapter);
		
	}//end  init
	
	
	public void initList()
	{
		// A refresh reloads page 1, so paging restarts at 2.
		nextPage =2 ;
		adapter = new CitySocialAdapter(this, ShopConnect.CityFriends);
		if(footView!=null)
		{
			footView.finishLoading();
			if(ShopConnect.CityFriends.getTotalRecords() > ShopConnect.CityFriends.getList().size())
			{
				footView.setFoot();
				footView.setPage();
			}
		}
		lv_city_social.setAdapter(adapter);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//列表带有下拉刷新的头部，位置需减一
		int index = position - 1;
		// The footer row is recognised by view identity; nextPage advances as soon as the request
		// is sent, not when its reply arrives.
		if(footView != null && view == footView.getLoadingLayout())
		{
			footView.startLoading();
			HttpRequest.getCitySocialList(this, UserConnect.user.getCityId(), UserConnect.user.getUserid()+"", nextPage+"", true, false);
			nextPage++;
		}else{
			// index is the position minus the refresh header row; for example position 3 maps to
			// CityFriends entry 2.
			HttpRequest.getUserInfo(this, UserConnect.user.getUserid()+"", ShopConnect.CityFriends.getList().get(index).getUserid()+"", false, false);
		}
	}//end onItemClick
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so paging replies from HttpRequest reach this activity's
		// handler.
		HttpRequest.setHandler(hanler);
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Runs on a worker thread; loadSucceeded is read in onPostExecute on the UI thread after this
				// returns.
				loadSucceeded = ShopConnect.getCitySocialList(UserConnect.user.getCityId(), UserConnect.user.getUserid()+"", "1", false);
			} catch (Exception e) {
				// A thrown exception counts as failure, so onPostExecute shows the warning instead
				// of rebuilding the list.
				loadSucceeded = false;
				e.printStackTrace();
				System.out.println("广播更新出错");
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			if(!loadSucceeded)
			{
				// The failure dialog is given the parent activity as its context.
				IxvavioSystemWarn.SystemDialogWarn(CitySocial.this.getParent(), "", "加载数据失败，请稍候再试", null);
			}else{
				initList();
			}// Call onRefreshComplete when the list has been refreshed.
			// Runs on both branches, so the pull header always leaves its refreshing state.
			lv_city_social.onRefreshComplete();
		}
	}
	
}
