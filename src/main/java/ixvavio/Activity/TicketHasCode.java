/*
 * Shows the details and redemption code of a ticket the user has already collected, together with
 * the list of business addresses where it can be used. The ticket and the address list are not
 * fetched here: refreshTicket copies them from the static TicketConnect.ticket and
 * TicketConnect.corpList. Most buttons only start a request through HttpRequest. Replies come back
 * as messages to refleshHandler, which onResume registers with HttpRequest: what 0 opens the share
 * dialog, 1 redraws the ticket, and 2 closes the screen after the ticket has been removed from
 * favorites.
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
import ixvavio.logic.TicketConnect;
import ixvavio.service.FavoritesConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.ConfigUtil;
import ixvavio.view.IxvavioActivity;

/**
 * 已领取的优惠券有对应的信息
 */
public class TicketHasCode extends IxvavioActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Loads the ticket image into ticket_photo; it is created in onCreate before refreshTicket
	 * first uses it.
	 */
	public ImageLoader imageLoader;
	/** 优惠券名称 */
	private TextView ticketTitle;
	/** 优惠券简介 */
	private TextView ticketInfo;
	/** 剩余优惠券数量 */
	private TextView spare;
	/** 删除本券 */
	private Button unCollect;
	/**
	 * Opens the messaging app with the ticket code already in the message body.
	 */
	private Button sendMessage;
	/** 已用券数量 */
	private TextView remain;
	/** 到期时间 */
	private TextView deadline;
	/** 转赠人积分 */
	private TextView tv_transmitter;
	/** 使用者积分 */
	private TextView tv_user;
	/** 每人使用限制 */
	private TextView ticket_use_limit;
	/** 查看广播 */
	private Button check_comment;
	/** 认证标识 */
	private ImageView img_crop_confirm;
	/**
	 * Requests the business info for the ticket's corpid through HttpRequest.
	 */
	private Button check_corp;
	/** 查看商家地址列表 */
	private ListView listview;
	/**
	 * Starts sharing by requesting the user's blog bindings; the reply arrives as what 0.
	 */
	private Button btn_share_ticket;
	/** 返回按钮 */
	private ImageView back;
	/** 商家图片 */
	private ImageView ticket_photo;
	/** 优惠券当前信息 */
	private Tickets ticket;
	/** 活动ID */
	private String ticketid;
	/** 收藏ID */
	private String favid;
	/** 优惠券密码 */
	private TextView tv_ticketcode;
	/** 优惠券商家地址列表 */
	private static List<Tickets> cropAddress;
	/** 商家图片 */
	private Button showImg;
	
	/**
	 * Labels of the share dialog; entries 0 and 1 must stay in the order of the switch cases in
	 * showBlogDialog, and initBindType overwrites both in place with their bound or unbound text.
	 */
	private CharSequence[] cs = { "新浪微博", "腾讯微博"};
	
	private TicketDetailCorpListAdapter adapter;
	
	/**
	 * Options for a tapped address row; index 0 dials and index 1 opens the map screen, matching
	 * the switch in onItemClick.
	 */
	public CharSequence[] tip = { "致电商家", "查看商家地址" };
	
	private static final String FIRST_PAGE = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before setContentView or Android throws; the views are
		// looked up only after the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticket_detail_hascode);

		super.onCreate(savedInstanceState);
		
		imageLoader = new ImageLoader(this);
		Intent intent = getIntent();
		// favid comes from the launching Intent and is sent along when the ticket is removed from
		// favorites.
		favid = intent.getStringExtra("favid");
		ticketid = intent.getStringExtra("ticketid");

		initTitle();
		initComponent();
		// refreshTicket reads TicketConnect.ticket, so that static field must already hold this
		// ticket before the screen opens.
		refreshTicket();
	}

	/**
	 * Title
	 */
	public void initTitle() {

		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
	}

	/**
	 * 初始化组件
	 */
	public void initComponent() {

		ticket_use_limit = (TextView) findViewById(R.id.ticket_use_limit);

		unCollect = (Button) findViewById(R.id.btn_ticket_unCollect);
		unCollect.setOnClickListener(this);

		check_corp = (Button) findViewById(R.id.btn_check_corp);
		check_corp.setOnClickListener(this);

		check_comment = (Button) findViewById(R.id.btn_check_comment);
		check_comment.setOnClickListener(this);
		
		showImg = (Button) findViewById(R.id.btn_corpimg);
		showImg.setOnClickListener(this);

		ticketTitle = (TextView) findViewById(R.id.ticket_title);

		ticketInfo = (TextView) findViewById(R.id.ticket_info);

		spare = (TextView) findViewById(R.id.spare);

		sendMessage = (Button) findViewById(R.id.btn_ticket_sendMessage);
		sendMessage.setOnClickListener(this);

		remain = (TextView) findViewById(R.id.ticket_remain);

		deadline = (TextView) findViewById(R.id.ticket_deadline);

		btn_share_ticket = (Button) findViewById(R.id.btn_share_ticket);
		btn_share_ticket.setOnClickListener(this);

		tv_ticketcode = (TextView) findViewById(R.id.tv_ticketcode);

		ticket_photo = (ImageView) findViewById(R.id.ticket_photo);

		tv_transmitter = (TextView) findViewById(R.id.tv_transmitter);

		tv_user = (TextView) findViewById(R.id.tv_user);

		img_crop_confirm = (ImageView) findViewById(R.id.img_crop_confirm);

		listview = (ListView) findViewById(R.id.ticket_detail_list);
		listview.setOnItemClickListener(this);
	}

	/**
	 * Compares the clicked view with the stored widgets; apart from back and sendMessage, each
	 * branch only sends a request, and the reply is handled in refleshHandler.
	 */
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		}
		/** 查看商家 */
		else if (v == check_corp) {
			// Ids become strings by prefixing an empty string; UserConnect.user is read directly,
			// so a logged-in user must exist.
			HttpRequest.getCorpInfo(TicketHasCode.this, ""
					+ UserConnect.user.getUserid(), "" + ticket.getCorpid(),
					false, false);
		}
		/** 查看广播 */
		else if (v == check_comment) {
			HttpRequest.TicketsCommentList(TicketHasCode.this, ""
					+ ticket.getTicketid(), false);
		}
		/** 删除本券 */
		else if (v == unCollect) {
			// The ticket is removed only after the user confirms; the cancel button has a null
			// listener, so it just closes the dialog. A successful removal comes back as what 2.
			new AlertDialog.Builder(TicketHasCode.this)
					.setTitle("系统提示")
					.setMessage("删除本券会导致此券失效，您将无法使用该券。您确定要删除吗？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									HttpRequest.canelFavorites(
											TicketHasCode.this,
											"" + UserConnect.user.getUserid(),
											"" + ticket.getTicketid(), favid,
											UserConnect.key, false);
								}
							}).setNegativeButton("取消", null).create().show();
		}
		/** 发送验证码短信 */
		else if (v == sendMessage) {
			// An smsto: URI with no number lets the user pick the recipient, while sms_body fills
			// in the ticket name, business name and code.
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", "【" + ticket.getTicketname() + "@"
					+ ticket.getCorpname() + "】" + "优惠劵验证码： "
					+ ticket.getCode() + "【酷推优惠劵】");
			System.out.println("【" + ticket.getTicketname() + "@"
					+ ticket.getCorpname() + "】" + "优惠劵验证码： "
					+ ticket.getCode() + "【酷推优惠劵】");
			startActivity(mIntent);
		} 
		/** 商家图片 */
		else if(v == showImg)
		{
			HttpRequest.getCorpImg(TicketHasCode.this, "" + ticket.getTicketid(), false, false);
		}
		
		/** 分享优惠券 */
		else if (v == btn_share_ticket) {
			HttpRequest.getPartyBindType(TicketHasCode.this, ""+UserConnect.user.getUserid(), false);
			
		}
	}

	/**
	 * 商家列表点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View v, final int position,
			long id) {
		// position is final so that the dialog callback can read the address row that was tapped
		// before the dialog opened.
		AlertDialog.Builder builder = new AlertDialog.Builder(TicketHasCode.this);
		builder.setTitle("请选择");
		builder.setItems(tip, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				
				case 0:
					// Dials the number stored on the ticket, not one from the tapped row, so every
					// row offers the same number.
					Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + ticket.getCorp_tel()));
					startActivity(myIntentDial);
					break;
					
				case 1: 
					// 地址
					double x = Double.parseDouble(cropAddress.get(position).getCoordinatex());
					// The coordinates are stored as strings; Double.parseDouble throws on null or
					// non-numeric text. x is passed on as lat and y as lon.
					double y = Double.parseDouble(cropAddress.get(position).getCoordinatey());
					// corpName is read with getTicketname, the same getter used for ticketName
					// below, so both extras carry the same value.
					String corpName = cropAddress.get(position).getTicketname();
					System.out.println("x" + x);
					String corpAddress = cropAddress.get(position).getAddress();
					
					int sortid = cropAddress.get(position).getPsortid();
					String ticketName = cropAddress.get(position).getTicketname();
					
					Intent intent = new Intent();
					intent.setClass(TicketHasCode.this, CorpAddress.class);
					intent.putExtra("lat", x);
					intent.putExtra("lon", y);
					intent.putExtra("corpName", corpName);
					intent.putExtra("corpAddress", corpAddress);
					intent.putExtra("sortid", sortid);
					intent.putExtra("ticketName", ticketName);
					startActivity(intent);
					
					break;
					
				default:
					break;
				}
				
			}
		});
		builder.show();
		
	}
	
	public void initBindType()
	{
		// A non-null user id for a service counts as bound; null makes that option lead to
		// authorization instead of sharing.
		if(UserConnect.user.getSinauserid() != null)
		{
			cs[0] = "新浪微博(已绑定)";
		}
		else
		{
			cs[0] = "新浪微博(未绑定)";
		}
		if(UserConnect.user.getQquserid() != null)
		{
			cs[1] = "腾讯微博(已绑定)";
		}
		else
		{
			cs[1] = "腾讯微博(未绑定)";
		}
	}
	
	public void showBlogDialog()
	{
		// conf is captured for the unbound branches, which load the chosen service's data and
		// record it with setBIND_PARTY before opening AuthorizationAct.
		final ConfigUtil conf = ConfigUtil.getInstance();
		new AlertDialog.Builder(TicketHasCode.this).setTitle("选择微博")
				.setItems(cs, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// 绑定新浪微博
						case 0:
							// When bound, opens ShareToBlog with a bundle holding the service,
							// ticket name, first address's name and ticket id; cropAddress.get(0)
							// needs at least one address in the list.
							if(UserConnect.user.getSinauserid() != null)
							{
								Intent intent = new Intent(TicketHasCode.this, ShareToBlog.class);
								Bundle bundle = new Bundle();
								bundle.putString("share", "sina");
								bundle.putString("ticketname", ticket.getTicketname());
								bundle.putString("cropname", cropAddress.get(0).getTicketname());
								bundle.putString("ticketid", "" + ticket.getTicketid());
								intent.putExtra("bundle", bundle);
								TicketHasCode.this.startActivity(intent);
							}
							else
							{
								conf.initSinaData();
								ConfigUtil.setBIND_PARTY("sina");
								Intent intent = new Intent(TicketHasCode.this,
										AuthorizationAct.class);
								TicketHasCode.this.startActivity(intent);
							}

							break;
						// 绑定腾讯微博
						case 1:
							// Works as case 0 does, but for the second option, with its own share
							// value and bind-party value.
							if(UserConnect.user.getQquserid() != null)
							{
								Intent intent = new Intent(TicketHasCode.this, ShareToBlog.class);
								Bundle bundle = new Bundle();
								bundle.putString("share", "tencent");
								bundle.putString("ticketname", ticket.getTicketname());
								bundle.putString("cropname", cropAddress.get(0).getTicketname());
								bundle.putString("ticketid", "" + ticket.getTicketid());
								intent.putExtra("bundle", bundle);
								TicketHasCode.this.startActivity(intent);
							}
							else
							{
								conf.initQqData();
								ConfigUtil.setBIND_PARTY("qq");
								Intent authIntent = new Intent(
										TicketHasCode.this,
										AuthorizationAct.class);
								TicketHasCode.this
										.startActivity(authIntent);
							}
							break;

						}
						System.out.println("you have been choose " + which);
					}

				}).show();
	}
	
	public void refreshTicket()
	{
		// Reads the ticket from TicketConnect on every call, so what 1 redraws with whatever that
		// static field holds at that moment.
		ticket = TicketConnect.ticket;
		tv_ticketcode.setText("优惠劵验证码 ： " + ticket.getCode());
		ticketTitle.setText(ticket.getTicketname());
		ticketInfo.setText(ticket.getTicketnote());
		tv_transmitter.setText(ticket.getPintegral() + "分");
		tv_user.setText(ticket.getUintegral() + "分");
		// A userlimit of "0" leaves the hint text untouched; any other value, e.g. "2", shows a
		// hint with that count.
		if (!ticket.getUserlimit().equals("0")) {
			ticket_use_limit.setText("温馨提示：本券限每人只能下载使用" + ticket.getUserlimit() + "次");
		}
		imageLoader.DisplayImage(ticket.getSimage(), ticket_photo);
		deadline.setText(ticket.getEnddate());
		remain.setText("已用" + ticket.getUsequantity() + "张");
		// Remaining count is quantity minus used; e.g. 50 issued and 12 used gives "剩余38张".
		spare.setText("剩余"
				+ (ticket.getQuantity() - ticket.getUsequantity()) + "张");
		// A realflag of "1" shows the verified badge; any other value leaves its visibility as the
		// layout sets it.
		if (ticket.getRealflag().equals("1")) {
			img_crop_confirm.setVisibility(View.VISIBLE);
		}
		// This static list is shared by all instances and is read later by onItemClick and
		// showBlogDialog.
		cropAddress = TicketConnect.corpList;
		adapter = new TicketDetailCorpListAdapter(this, cropAddress);
		// Fixes the list height at (rows + 1) times the List_crop_add dimension; e.g. 3 addresses
		// at 60px give 240px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(adapter.getCount()+1)
				* (int) this.getResources().getDimension(R.dimen.List_crop_add));
		listview.setLayoutParams(lp);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Created during Activity construction on the main thread, so it handles messages there and
	 * may update views.
	 */
	private Handler refleshHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 0:
				initBindType();
				showBlogDialog();
				break;
			case 1:
				refreshTicket();
				break;
			case 2:
				// Removes the first favorites entry with this ticket's id; break stops right after
				// the removal, so the shifted indexes are never read. The collect count drops by
				// one even if no entry matched, then the screen closes.
				FavoritesConnect.model.getList();
				int length = FavoritesConnect.model.getList().size();
				for (int i = 0; i < length; i++) {
					if (FavoritesConnect.model.getList().get(i).getTicketid() == ticket
							.getTicketid()) {
						FavoritesConnect.model.getList().remove(i);
						break;
					}
				}
				UserConnect.user.setCollect(UserConnect.user.getCollect() - 1);
				TicketHasCode.this.finish();
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers refleshHandler on every resume so that replies to requests sent from this
		// screen are handled here.
		HttpRequest.setHandler(refleshHandler);
	}
}
