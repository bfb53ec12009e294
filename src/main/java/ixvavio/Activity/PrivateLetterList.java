/*
 * Shows the signed-in user's private letters in a pull-to-refresh list and offers actions on each
 * conversation. onCreate asks HttpRequest for page 1, and refeshHandler, which onResume registers
 * with HttpRequest, reacts to message codes: 1 rebuilds the list, 2 requests page 1 again, 3 shows
 * an appended page, and 5 opens ChoseFocus. All list data is read from the shared
 * MessageConnect.PrivateLetter model, with the user id and key taken from UserConnect.
 * CURRENT_PAGE tracks the next page for the footer: a footer tap requests it, message 3 advances
 * it, and a pull-to-refresh resets it to 2 while GetDataTask reloads page 1.
 */
package ixvavio.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ixvavio.adapter.PrivateLetterAdapter;
import ixvavio.entity.Messages;
import ixvavio.entity.PageModel;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.logic.MessageConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class PrivateLetterList extends IxvavioActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ixvavio.listview.PullToRefreshListView lv_private_letter_common;
	public Handler refeshHandler = null;
	private SetListViewFootView footView;
	/**
	 * Page numbers are passed to the requests as strings, so the first page is kept as text.
	 */
	private static final String FIRST_PAGE = "1";
	public PageModel LetterModel = null;
	private PrivateLetterAdapter adapter = null;
	private LinearLayout ll_private_comment;
	private boolean loadSuccess;
	/**
	 * The order matters: the dialog's switch uses index 0 to send a letter, 1 for the profile, 2
	 * for the conversation and 3 to delete all letters with that person.
	 */
	private CharSequence[] menuItems = { "发私信", "查看个人资料", "查看对话",
			"删除与此好友的全部私信" };
	private int deletePosition;
	private ImageView writePrivate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.private_letter_common_list);
		HttpRequest.getPrivateLetterList(getParent(),
				UserConnect.user.getUserid() + "", FIRST_PAGE,
				UserConnect.key, false, false);

		// Runs on the main thread, so each case may update views directly.
		refeshHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 1:
					refreshListview();
					break;
				case 2:
					HttpRequest.getPrivateLetterList(getParent(),
							UserConnect.user.getUserid() + "", FIRST_PAGE,
							UserConnect.key, false, false);
					break;
				case 3:
					// The page arrived, so the next footer click asks for the one after it.
					CURRENT_PAGE++;
					LetterModel = MessageConnect.PrivateLetter;
					adapter = new PrivateLetterAdapter(PrivateLetterList.this,
							LetterModel);
					if (footView != null)
						footView.finishLoading();
					// Unlike refreshListview, this case keeps the existing footer and only
					// restores it while more records remain on the server.
					if (MessageConnect.PrivateLetter.getTotalRecords() > LetterModel
							.getMessageList().size()) {
						footView.setFoot();
						footView.setPage();
						PrivateLetterList.this
								.registerForContextMenu(lv_private_letter_common);

					}
					lv_private_letter_common.setAdapter(adapter);
					// Scrolls back near the end of the earlier rows, for example row 10 when 20
					// messages are loaded.
					lv_private_letter_common.setSelection(LetterModel
							.getMessageList().size()-10);
					break;
				case 5:
					Intent intent = new Intent(getParent(), ChoseFocus.class);
					intent.putExtra("userid", UserConnect.user.getUserid() + "");
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		init();
	}

	public void init() {
		ll_private_comment = (LinearLayout) findViewById(R.id.ll_private_comment);
		lv_private_letter_common = (PullToRefreshListView) findViewById(R.id.lv_private_letter_common);
		lv_private_letter_common.setOnItemClickListener(this);
		// Pulling down reloads from page 1 in the background instead of going through HttpRequest
		// and the handler.
		lv_private_letter_common.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		writePrivate = (ImageView) findViewById(R.id.write_private);
		writePrivate.setOnClickListener(this);

	}

	// next page to request when the footer is clicked
	private int CURRENT_PAGE = 2;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Row 0 is not a message, so it is ignored and every other row moves down by one: tapping
		// row 3 selects message index 2.
		final int position = arg2 - 1;
		if(arg2==0)
			return;
		// The footer is a list row, so it is matched by view identity before the menu is offered.
		if (footView != null && arg1 == footView.getLoadingLayout()) {
			// Request the current page; it advances once the page arrives. Page 1 is loaded in
			// onCreate, so the count starts at 2.
			HttpRequest.getPrivateLetterList(getParent(),
					UserConnect.user.getUserid() + "", CURRENT_PAGE + "",
					UserConnect.key, true, false);
		} else {
			new AlertDialog.Builder(getParent()).setTitle("信息功能")
					.setItems(menuItems, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// 发私信
								Intent intent = new Intent(
										PrivateLetterList.this,
										SendMessage.class);
								String recevierid = "";
								// For a "normal" letter the other party is the sender; for any
								// other send type it is the receiver.
								if (LetterModel.getMessageList().get(position)
										.getSendtype().equals("normal"))
									recevierid += LetterModel.getMessageList()
											.get(position).getSenderid();
								else
									recevierid += LetterModel.getMessageList()
											.get(position)
											.getReceiverid();
								intent.putExtra("recevierid", recevierid);
								startActivity(intent);
								System.out.println("you have been choose "
										+ position);
								break;
							case 1:
								// 查看个人资料
								String receverid = "";
								// The profile target is chosen differently: if the current user
								// sent the letter, the receiver is shown, otherwise the sender.
								if (LetterModel.getMessageList().get(position).getSenderid().intValue() == UserConnect.user.getUserid())
									receverid += LetterModel.getMessageList().get(position).getReceiverid();
								else
									receverid += LetterModel.getMessageList().get(position).getSenderid();
								// Type "0" requests a personal profile; any other type requests a
								// company profile.
								if (LetterModel.getMessageList().get(position).getType().equals("0")) {
									HttpRequest.getUserInfo(getParent(),
											UserConnect.user.getUserid() + "",
											receverid + "", false, false);

								} else {
									HttpRequest.getCorpInfo(getParent(),
											UserConnect.user.getUserid() + "",
											receverid + "", false, false);
								}
								break;
							case 2:
								// 查看对话
								String talktoid = "";
								// Same counterpart rule as sending a letter, passed on as text
								// together with the row index.
								if (LetterModel.getMessageList().get(position).getSendtype().equals("normal"))
									talktoid = LetterModel.getMessageList()
											.get(position).getSenderid() + "";
								else
									talktoid = LetterModel.getMessageList()
											.get(position).getReceiverid() + "";
								Intent fromPrivateList = new Intent(
										PrivateLetterList.this,
										PrivateLetterDialog.class);
								fromPrivateList.putExtra("position", position);
								fromPrivateList.putExtra("talktoid", talktoid);
								startActivity(fromPrivateList);
								System.out.println("you have been choose "
										+ talktoid);
								break;
							case 3:
								// 删除与此好友的全部私信
								deletePosition = position;
								String userid = "";
								if(LetterModel.getMessageList().get(position)
										.getSendtype().equals("normal"))
									userid += LetterModel.getMessageList().get(position)
										.getSenderid();
								else
									userid += LetterModel.getMessageList().get(position)
										.getReceiverid();
								// The request names the counterpart so that all letters exchanged
								// with that person are removed.
								HttpRequest.deleteAllPrivateLetter(getParent(),
										UserConnect.user.getUserid() + "",
										userid, UserConnect.key);
								break;
							default:
								break;
							}
						}
					}).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The write button goes through a request rather than opening a screen directly; message 5
		// of the handler is what opens ChoseFocus.
		if (v == writePrivate) {
			HttpRequest.chooseFocus(getParent(), UserConnect.user.getUserid()
					+ "", "", true, false);
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Page 1 is reloaded here, so the footer must continue from page 2 whether or not
				// the load succeeds.
				CURRENT_PAGE = 2;
				// This call runs on a worker thread; loadSuccess carries its outcome to
				// onPostExecute on the main thread.
				loadSuccess = MessageConnect.privateLetterList(
						UserConnect.user.getUserid() + "", FIRST_PAGE, UserConnect.key,
						false);
			} catch (Exception e) {
				e.printStackTrace();
				CURRENT_PAGE = 2;
				loadSuccess = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!loadSuccess) {
				if (MessageConnect.wrongKey == -3) {
					// The account is logged in elsewhere: clear the cached letters so the old list
					// is not shown again; refreshListview below shows the warning.
					MessageConnect.PrivateLetter
							.setMessageList(new ArrayList<Messages>());
				} else
					IxvavioSystemWarn.SystemDialogWarn(getParent(), "", "加载数据失败，请稍候再试",
							null);
			}
			// The list is rebuilt even after a failure, so the wrong-key case clears it and shows
			// its warning.
			refreshListview();
			// Ends the pull-to-refresh header animation whatever the result.
			lv_private_letter_common.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	public void refreshListview() {
		// The default background is set first so that an empty-list image from an earlier load
		// does not stay after letters arrive.
		ll_private_comment.setBackgroundResource(R.color.global_bg);
		LetterModel = MessageConnect.PrivateLetter;
		adapter = new PrivateLetterAdapter(this, LetterModel);
		// Stops the loading state of any earlier footer before the adapter is replaced.
		if (footView != null)
			footView.finishLoading();
		// A footer is only added while the server holds more records than are loaded: 25 total
		// with 10 loaded adds one, 10 of 10 does not.
		if (MessageConnect.PrivateLetter.getTotalRecords() > LetterModel
				.getMessageList().size()) {
			footView = new SetListViewFootView(this, lv_private_letter_common);
			footView.setFoot();
			footView.setPage();
			this.registerForContextMenu(lv_private_letter_common);
		}
		lv_private_letter_common.setAdapter(adapter);

		// The login warning takes precedence; the empty-list image appears only when the key is
		// valid and no letters are loaded.
		if (MessageConnect.wrongKey == -3)
			IxvavioSystemWarn.SystemDialogWarn(getParent(), "酷推提示",
					"您的账号已在其它地方登陆，请重新登陆", null);
		else if (LetterModel.getMessageList().size() == 0)
			ll_private_comment
					.setBackgroundResource(R.drawable.no_private);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume re-registers this handler every time the screen returns to the
		// front.
		HttpRequest.setHandler(refeshHandler);
	}

}
