/*
 * Shows the ranking list for cityId and opens a user's profile when a row is tapped. onCreate
 * requests the list, and the handler builds a RankAdapter from RankConnect.model on message 0. The
 * row click reads the user id at the tapped position and asks for that user's info. The fourth
 * argument is true only when the row is the current user.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import ixvavio.adapter.RankAdapter;
import ixvavio.entity.PageModel;
import ixvavio.service.HttpRequest;
import ixvavio.service.RankConnect;
import ixvavio.service.UserConnect;

public class RankCity extends Activity implements AdapterView.OnItemClickListener {

	private ListView listview;

	private RankAdapter adapter;

	private PageModel model;

	private long userattentionid;

	/** 排行的城市 */
	protected String cityId = "420100";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// model stays null until this message arrives, and onItemClick reads from it.
				model = RankConnect.model;
				adapter = new RankAdapter(RankCity.this, model);
				listview.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_rank);
		
		this.init();

		HttpRequest.getRankList(this, cityId, false, true);
		// Makes this activity's handler the target for HttpRequest messages, right after the list
		// request is made.
		HttpRequest.setHandler(handler);
		
	}

	public void init() {
		listview = (ListView) this.findViewById(R.id.listview);
		listview.setOnItemClickListener(this);

	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {

		// The tapped position is used directly as an index into the list that backs the adapter.
		userattentionid = model.getListRankInfo().get(position).getUserid();
		//这里必须区分是个人信息还是大V信息。。。
		if (UserConnect.user.getUserid() == userattentionid) {
			// The fourth argument is true here because the tapped row is the logged-in user.
			HttpRequest.getUserInfo(RankCity.this, UserConnect.user
					.getUserid()
					+ "", userattentionid + "", true, false);
		} else {
			HttpRequest.getUserInfo(RankCity.this, UserConnect.user
					.getUserid()
					+ "", userattentionid + "", false, false);
		}
	}

}
