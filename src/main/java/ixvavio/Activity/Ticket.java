/*
 * Shows the details of one coupon taken from the shared TicketConnect.ticket, together with the
 * list of store entries from TicketConnect.corpList, and lets the user act on them. onCreate
 * builds the views and fills them from that coupon; taps on the header buttons either close the
 * screen, start an HttpRequest call, or open the report screen. Collecting and reporting first
 * check the static UserConnect.user and prompt for login when it is missing or has id 0. Tapping a
 * store row offers a call to the coupon's phone number or a map screen for that row. While
 * visible, the screen registers its handler with HttpRequest so a message with what 1 can show a
 * coupon code.
 */
package ixvavio.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import java.util.List;

import ixvavio.adapter.TicketDetailCorpListAdapter;
import ixvavio.entity.Tickets;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.logic.ServerFunction;
import ixvavio.logic.TicketConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

/*优惠券详情*/
public class Ticket extends IxvavioActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView back;
	private ImageView img_ticket_image, img_crop_confirm;
	private TextView address, remain, spare, deadline;
	private TextView ticketTitle, ticketInfo;
	private Button check_corp, check_comment, collect, showImg, accusation, share;
	private TextView ticket_use_limit, ticket_code;
	private TextView tv_transmitter, tv_user;
	/**
	 * Read once when the activity is constructed, so the static TicketConnect.ticket must already
	 * be set before this screen starts.
	 */
	private Tickets ticket = TicketConnect.ticket;
	/**
	 * Dialog choices shown on a store row tap; the index of each entry is the case number handled
	 * in onItemClick (0 dials, 1 opens the map).
	 */
	public CharSequence[] tip = { "致电商家", "查看商家地址" };
	private TicketDetailCorpListAdapter adapter;
	private ListView listview;
	/**
	 * Store rows for the list and the map choice, read from the static TicketConnect.corpList at
	 * construction, like ticket.
	 */
	private List<Tickets> cropAddress = TicketConnect.corpList;
	private ImageView ticket_photo;
	private static final String FIRST_PAGE = "1";
	public ImageLoader imageLoader;

	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticket_detail);
		super.onCreate(savedInstanceState);
		// Created before initComponent, which uses it to load the coupon image.
		imageLoader = new ImageLoader(this.getApplicationContext());
		initTitle();
		initComponent();
	}

	public void initComponent() {
		ticket_use_limit = (TextView)findViewById(R.id.ticket_use_limit);
		ticket_code = (TextView)findViewById(R.id.ticket_code);
		
		// A limit of "0" leaves the per-user download hint unset; any other value is shown, e.g.
		// "3" gives a hint of 3 times per person.
		if(!ticket.getUserlimit().equals("0")){
			ticket_use_limit.setText("温馨提示：本券限每人只能下载使用"+ticket.getUserlimit()+"次");
		}
		
		tv_transmitter = (TextView) findViewById(R.id.tv_transmitter);
		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_transmitter.setText(ticket.getPintegral() + "分");
		tv_user.setText(ticket.getUintegral() + "分");

		collect = (Button) findViewById(R.id.btn_ticket_collect);
		collect.setOnClickListener(this);

		check_corp = (Button) findViewById(R.id.btn_check_corp);
		check_corp.setOnClickListener(this);

		check_comment = (Button) findViewById(R.id.btn_check_comment);
		check_comment.setOnClickListener(this);

		showImg = (Button) findViewById(R.id.btn_corpimg);
		showImg.setOnClickListener(this);

		accusation = (Button) findViewById(R.id.btn_title_accusation);
		accusation.setOnClickListener(this);

		ticketTitle = (TextView) findViewById(R.id.ticket_title);
		ticketInfo = (TextView) findViewById(R.id.ticket_info);
		

		remain = (TextView) findViewById(R.id.ticket_remain);
		spare = (TextView) findViewById(R.id.spare);

		deadline = (TextView) findViewById(R.id.ticket_deadline);

		img_ticket_image = (ImageView) findViewById(R.id.img_ticket_image);
		imageLoader.DisplayImage(ticket.getSimage(), img_ticket_image);
		System.out.println("iamge " + ticket.getSimage());

		ticketTitle.setText(ticket.getTicketname());
		ticketInfo.setText(ticket.getTicketnote());
		
		img_crop_confirm = (ImageView)findViewById(R.id.img_crop_confirm);
		if(ticket.getRealflag().equals("1")){
			img_crop_confirm.setVisibility(View.VISIBLE);
		}

		remain.setText("已用" + ticket.getUsequantity() +"张");
		// Remaining count is total minus used, e.g. quantity 100 and usequantity 30 shows 剩余70张.
		spare.setText("剩余" + (ticket.getQuantity() - ticket.getUsequantity())+"张");
		deadline.setText(ticket.getEnddate());

		listview = (ListView) findViewById(R.id.ticket_detail_list);
		adapter = new TicketDetailCorpListAdapter(this.getApplicationContext(),
				cropAddress);

		// The list gets an explicit height of (rows + 1) times the List_crop_add dimension, so 3
		// stores at 60px per row give 240px; this fixed height is what decides how many rows are
		// visible at once.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (adapter.getCount() + 1)
						* (int) this.getResources().getDimension(
								R.dimen.List_crop_add));
		listview.setLayoutParams(lp);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	public void initTitle() {
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Buttons are told apart by reference against the fields stored in initTitle and
		// initComponent.
		if (v == back) {
			finish();
		} else if (v == check_corp) {
			HttpRequest.getCorpInfo(Ticket.this, UserConnect.user.getUserid()
					+ "", ticket.getCorpid() + "", false,false);
		} else if (v == check_comment) {
			HttpRequest.TicketsCommentList(Ticket.this, ticket.getTicketid()
					+ "", false);
		} else if (v == collect) {
			connectFavorites();
		} else if (v == showImg) {
			HttpRequest.getCorpImg(Ticket.this, ticket.getTicketid() + "",
					false, false);
		}else if (v == accusation) {
			connectAccusation();
		}
	}
	
	private void connectAccusation(){
		// A null user or a user id of 0 both count as not logged in, and then only the login
		// prompt is shown.
		if (UserConnect.user == null || UserConnect.user.getUserid() == 0) {
			ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
		} else {			
			Intent intent = new Intent(this, Accusation.class);
			// Ids are passed as strings because Accusation reads the extras "corpid" and
			// "ticketid" as text.
			intent.putExtra("corpid", ticket.getCorpid()+"");
			intent.putExtra("ticketid", ticket.getTicketid()+"");
			this.startActivity(intent);
		}
	}

	private void connectFavorites() {
		if (UserConnect.user == null || UserConnect.user.getUserid() == 0) {
			ServerFunction.notLoginedPublish(this, "您还没有登录，是否现在登录？");
		} else {
			HttpRequest.collectTicket(
					Ticket.this, // 上下文
					UserConnect.user.getUserid() + "", // 用户帐号
					ticket.getTicketid() + "", // 优惠券ID
					ticket.getCorpid() + "", // 商家ID
					ticket.getUserlimit(), // 用户下载限制
					UserConnect.key, // 用户key
					false);
		}
	}

	/**
	 * position is final so the dialog listener can read the tapped row later, when the user picks
	 * an option.
	 */
	public void onItemClick(AdapterView<?> arg0, View v, final int position,
			long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");
		builder.setItems(tip, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// Dials the coupon's own phone number, not a number from the tapped store row.
					Intent myIntentDial = new Intent(
							"android.intent.action.DIAL", Uri.parse("tel:"
									+ ticket.getCorp_tel()));
					startActivity(myIntentDial);
					break;
				case 1:
					// Coordinates are stored as strings; Double.parseDouble throws
					// NumberFormatException if a row holds a non-numeric value. The x value is
					// sent as "lat" and y as "lon".
					double x = Double.parseDouble(cropAddress.get(position)
							.getCoordinatex());
					double y = Double.parseDouble(cropAddress.get(position)
							.getCoordinatey());
					String corpName = cropAddress.get(position).getTicketname();
					String corpAddress = cropAddress.get(position).getAddress();
					int sortid=cropAddress.get(position).getPsortid();

					String ticketName = cropAddress.get(position)
							.getTicketname();
					Intent intent = new Intent();
					intent.setClass(Ticket.this, CorpAddress.class);
					intent.putExtra("lat", x);
					intent.putExtra("lon", y);
					intent.putExtra("corpName", corpName);
					intent.putExtra("corpAddress", corpAddress);
					intent.putExtra("sortid", sortid);
					intent.putExtra("ticketName", ticketName);
					startActivity(intent);
					break;
				}

			}
		});
		builder.show();
	}
	
	protected void onResume() { 
		super.onResume();
		// Registered on every resume so replies reach this screen's handler again after another
		// screen has registered its own.
		HttpRequest.setHandler(handle);		
	}
	
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {			
			switch (msg.what) {				
			// Only what 1 is handled: the "code" string from the message's bundle is shown and the
			// hidden code view becomes visible; other values are ignored.
			case 1:
				String code = msg.getData().getString("code");
				ticket_code.setText("优惠券验证码: "+code);
				ticket_code.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
}
