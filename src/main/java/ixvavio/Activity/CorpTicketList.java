/*
 * Lists the coupons of one merchant. The adapter wraps TicketConnect.TicketcorpList, which must
 * already be filled when this screen opens, and the title shows the corpName extra. Tapping a row
 * asks HttpRequest for that coupon's details, using the row id.
 */
package ixvavio.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ixvavio.adapter.CorpTicketListAdapter;
import ixvavio.logic.TicketConnect;
import ixvavio.service.HttpRequest;
import ixvavio.view.IxvavioActivity;

/**
 * 商家优惠券列表: 显示HttpRequest.getCorpTickets已取到TicketConnect.TicketcorpList中的券, 点击进入券详情
 */
public class CorpTicketList extends IxvavioActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** 返回按钮 */
	private ImageView title_left_btn;
	/** 标题: 商家名称 */
	private TextView title_middle_message;
	private ListView myListView;
	private CorpTicketListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, but requestWindowFeature still comes before setContentView,
		// which is the order Android requires.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.corp_ticket_list);
		init();
	}

	public void init() {
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_middle_message = (TextView) findViewById(R.id.title_middle_message);
		title_middle_message.setText(getIntent().getStringExtra("corpName"));
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setOnItemClickListener(this);
		adapter = new CorpTicketListAdapter(this, TicketConnect.TicketcorpList);
		myListView.setAdapter(adapter);
	}

	public void onClick(View v) {
		if (v == title_left_btn) {
			finish();
		}
	}

	/**
	 * The long row id is sent as a decimal string; for example, 42 becomes "42".
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 行的id就是券的id
		HttpRequest.getTicketDetail(this, id + "", false, false);
	}
}
