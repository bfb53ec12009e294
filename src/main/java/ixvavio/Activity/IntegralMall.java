/*
 * Shows a paged list of redeemable items filtered by a points range. onCreate asks HttpRequest for
 * page 1 with empty bounds. Results come back through the reflesh handler, which onResume
 * registers with HttpRequest; it reads the shared IntegralConnect.model and rebuilds the list
 * adapter. The range dialog stores new bounds in start and end and asks for page 1 again, while
 * the footer row asks for nextPage with the same bounds. Tapping an ordinary row opens
 * PresentDetail for that item's goods id.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ixvavio.adapter.IntegralMallAdapter;
import ixvavio.entity.PageModel;
import ixvavio.service.HttpRequest;
import ixvavio.service.IntegralConnect;
import ixvavio.view.SetListViewFootView;

public class IntegralMall extends Activity implements OnClickListener,
		OnItemClickListener {
	
	// 取前多少页信息
	private static final String FIRST_PAGE = "1";
	private ImageView back;
	private Button select_bar;
	private SetListViewFootView footView;
	private ListView mListView;
	public Bitmap bitmap = null;
	private PageModel model;
	private LinearLayout ly_integral;
	private IntegralMallAdapter mAdapter;

	private Button mChoseIntegral2Query, mRecommend, mHot, mAll;
	private int integral = 0;
	/**
	 * Dialog item indexes 0 to 7 match the switch cases in onClick. Index 7 clears both bounds.
	 */
	private CharSequence[] cs = { "999积分以下", "1000-1999积分", "2000-2999积分",
			"3000-3999积分", "4000-5999积分", "6000-9999积分", "10000以上", "全部" };
	/**
	 * Empty bounds are what the first load and the "all" choice send; end is set to "" in onCreate
	 * before that first request.
	 */
	private String start = "";
	private String end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, or Android rejects the feature
		// request once content is added.
		setContentView(R.layout.integral_mall);
		
		super.onCreate(savedInstanceState);
		
		end = "";
		// The reply can only reach reflesh through the HttpRequest.setHandler call in onResume,
		// which runs after onCreate returns.
		HttpRequest.getIntegralList(IntegralMall.this, start, end, FIRST_PAGE,
				false, true);
		
		init();
		initComponent();
	}

	/**
	 * 页面各种跳转
	 */
	public void init() {
		back = (ImageView) this.findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);

		select_bar = (Button) findViewById(R.id.select_bar);
		select_bar.setOnClickListener(this);

		ly_integral = (LinearLayout) this.findViewById(R.id.ly_integral);
		ly_integral.setBackgroundResource(R.color.global_bg);

	}

	public void initComponent() {

		mListView = (ListView) this.findViewById(R.id.list_of_integral);
		// The footer wraps mListView; onItemClick compares the tapped view with its loading layout
		// to tell a load-more tap from an item tap.
		footView = new SetListViewFootView(this, mListView);
		mListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == back) {
			this.finish();
		} else if (v == select_bar) {
			new AlertDialog.Builder(IntegralMall.this).setTitle("选择积分范围")
					.setItems(cs, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Every choice stores the bounds for later footer loads, asks for page
							// 1 again and resets nextPage to 2, so the next footer tap continues from
							// page 2 of the new range.
							switch (which) {
							case 0: {
								searchRange("0", "999");
								HttpRequest.getIntegralList(IntegralMall.this,
										start, end, FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}
							case 1: {
								dialog.dismiss();
								searchRange("1000", "1999");
								HttpRequest.getIntegralList(IntegralMall.this,
										start, end, FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}
							case 2: {
								dialog.dismiss();
								searchRange("2000", "2999");
								HttpRequest.getIntegralList(IntegralMall.this,
										start, end, FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}
							case 3: {
								dialog.dismiss();
								searchRange("3000", "3999");
								HttpRequest.getIntegralList(IntegralMall.this,
										start, end, FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}
							case 4: {
								dialog.dismiss();
								searchRange("4000", "5999");
								HttpRequest.getIntegralList(IntegralMall.this,
										start, end, FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}
							case 5: {
								dialog.dismiss();
								searchRange("6000", "9999");
								HttpRequest.getIntegralList(IntegralMall.this,
										start, end, FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}
							case 6: {
								dialog.dismiss();
								// An empty upper bound leaves the "10000以上" range open-ended.
								searchRange("10000", "");
								HttpRequest.getIntegralList(IntegralMall.this,
										start, end, FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}
							case 7: {
								dialog.dismiss();
								searchRange("", "");
								HttpRequest.getIntegralList(IntegralMall.this,
										"", "", FIRST_PAGE, false, true);
								select_bar.setText(cs[which]);
								nextPage = 2;
								break;
							}

							}
						}
					}).show();
		} else if (v == mRecommend) {

		}

	}

	/**
	 * Only stores the bounds. The caller must send the request itself, and onItemClick reuses
	 * these values for every later page.
	 */
	public void searchRange(String start, String end) {

		this.start = start;
		this.end = end;

	}

	/**
	 * Created in a field initializer while the Activity is built, so it handles messages on the
	 * main thread and may touch views.
	 */
	private Handler reflesh = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				ly_integral.setBackgroundResource(R.color.global_bg);
				// The model is a static field shared with IntegralConnect. onItemClick reads it
				// again, so rows map to whatever was loaded last.
				model = IntegralConnect.model;
				mAdapter = new IntegralMallAdapter(IntegralMall.this, model); // 积分
				if (footView != null) {
					footView.finishLoading();
				}
				// Footer stays only while more records exist. With 11 total and 10 loaded it is
				// added.
				if (model.getTotalRecords() > model.getListIntegral().size()) {
					footView.setFoot();
					footView.setPage();
				}

				// An empty result swaps the background for the no_integral image, and the empty
				// adapter is still attached.
				if (mAdapter.getCount() == 0) {
					ly_integral.setBackgroundResource(R.drawable.no_integral);
				}
				mListView.setAdapter(mAdapter);

				break;
			// Unlike case 0, an empty result leaves the old adapter in place.
			case 1: {

				ly_integral.setBackgroundResource(R.color.global_bg);
				model = IntegralConnect.model;
				// 把加载更多加上
				mAdapter = new IntegralMallAdapter(IntegralMall.this, model); // 积分
				if (footView != null) {
					footView.finishLoading();
				}

				// With 20 total and 20 loaded, the footer is not re-added.
				if (model.getTotalRecords() > model.getListIntegral().size()) {
					footView.setFoot();
					footView.setPage();
				}

				if (mAdapter.getCount() == 0) {
					ly_integral.setBackgroundResource(R.drawable.no_integral);
				} else {
					mListView.setAdapter(mAdapter);
					// Scrolls so that earlier rows stay in view after the list is rebuilt. With 20
					// items loaded this selects index 9.
					mListView.setSelection(
							model.getListIntegral().size() - 10 - 1);
				}

				break;

			}
			default:
				break;
			}
		};
	};

	/**
	 * Starts at 2 because onCreate already loaded page 1. It rises right after each footer request
	 * is sent, not when the reply arrives.
	 */
	private int nextPage = 2;

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// 点击加载更多
		if (footView != null && view == footView.getLoadingLayout()) {
			footView.startLoading();
			HttpRequest.getIntegralList(IntegralMall.this, start, end, nextPage + "",
					true, false);
			nextPage++;
		} else {
			System.out.println("position" + position);
			model = IntegralConnect.model;
			// position indexes listIntegral directly, which is safe here because the footer row is
			// handled in the first branch. The goods id is sent as a string extra.
			String presentid = model.getListIntegral().get(position)
					.getGoodsid()
					+ "";
			Intent intent = new Intent(IntegralMall.this, PresentDetail.class);
			intent.putExtra("presentid", presentid);
			this.startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, so after returning from PresentDetail, list replies are
		// again delivered to this screen.
		HttpRequest.setHandler(reflesh);
	}

}
