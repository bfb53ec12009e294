/*
 * Shows the current user's gift list, read from the shared MyPresentConnect.model that was filled
 * before this screen opened. When the total count exceeds what is loaded, a footer row is added;
 * tapping it requests the next page. The what 0 message in refleshHandler rebuilds the adapter
 * from the updated model and scrolls near the boundary between pages.
 */
package ixvavio.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ixvavio.adapter.MyPresentAdapter;
import ixvavio.entity.PageModel;
import ixvavio.service.HttpRequest;
import ixvavio.service.MyPresentConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class MyPresent extends IxvavioActivity implements AdapterView.OnItemClickListener {
	private LinearLayout ll_mypresent;
	private ImageView back = null;
	private ListView mListView = null;
	private MyPresentAdapter mAdapter = null;
	private PageModel model = MyPresentConnect.model;
	private Button state;
	private SetListViewFootView footView;
	/**
	 * Page 1 is already in the model when the screen opens, so paging continues from 2.
	 */
	private int nextPage = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mypresent);
		super.onCreate(savedInstanceState);
		initTitle();
		initComponent();
	}

	public void initTitle() {
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
	}

	public void initComponent() {
		ll_mypresent = (LinearLayout) findViewById(R.id.ll_mypresent);
		ll_mypresent.setBackgroundResource(R.color.global_bg);
		state = (Button) findViewById(R.id.state);

		mListView = (ListView) findViewById(R.id.list_of_mypresent);
		mListView.setDividerHeight(0);
		mAdapter = new MyPresentAdapter(this);

		// The footer is added only when the total exceeds the loaded count plus one. For example,
		// with 10 loaded a total of 12 shows it, but a total of 11 does not.
		if (model.getTotalRecords() > model.getListPresent().size() + 1) {
			footView = new SetListViewFootView(this, mListView);
			footView.setFoot();
			footView.setPage();
		}
		// An empty list shows a background image instead, and no adapter or handler is registered.
		if (mAdapter.getCount() == 0) {
			ll_mypresent.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.no_present));
		} else {
			mListView.setAdapter(mAdapter);
			HttpRequest.setHandler(refleshHandler);
			mListView.setOnItemClickListener(this);
		}
	}

	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
	private Handler refleshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter = new MyPresentAdapter(getApplicationContext());
				model = MyPresentConnect.model;
				if(footView != null){
					footView.finishLoading();
				}
				if (model.getTotalRecords() > model.getListPresent().size()) {
					footView.setFoot();
					footView.setPage();
				}
				mListView.setAdapter(mAdapter);
				// With 20 items loaded this selects row 11, which keeps the view near the rows
				// just added.
				mListView
						.setSelection(model.getListPresent().size() - 9);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a tap on the footer row loads more. nextPage advances as soon as the request is
		// sent.
		if(footView != null && view == footView.getLoadingLayout()){
			footView.startLoading();
			HttpRequest.getMyPresent(this,
					UserConnect.user.getUserid() + "", nextPage + "", UserConnect.key, true);
			nextPage++;
		}
	}
}
