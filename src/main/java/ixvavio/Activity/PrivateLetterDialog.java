/*
 * Shows one conversation of private messages with the user named by "talktoid", loaded page by
 * page into a pull-to-refresh list. onCreate requests page 1, and replies reach refleshHandler:
 * code 1 rebuilds from MessageConnect.MessageDialog, code 3 shows a further page and advances
 * nextPage, and code 2 fetches page 1 again. A footer row appears while more records exist on the
 * server than are loaded, and tapping it requests nextPage. A pull refresh reloads page 1 in
 * GetDataTask, and tapping a message asks through ServerFunction whether to delete it.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import ixvavio.adapter.PrivateLetterDialogAdapter;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.logic.MessageConnect;
import ixvavio.logic.ServerFunction;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

/**
 * 
 * 类名：privateLetterDialog
 * 功能：私信聊天
 * 详细：删除聊天记录、发送内容
 */
public class PrivateLetterDialog extends IxvavioActivity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	//V-PrivateLetterDialog定义	
	private PullToRefreshListView lv_private_letter_dialog;
	private ImageView title_left_btn;
	private Button btn_send_message;		
	private PrivateLetterDialogAdapter adapter;
	/**
	 * The next page to request on load-more; it starts at 2 because page 1 loads first, and
	 * initList resets it to 2.
	 */
	private int nextPage = 2;	
	private boolean loadSucceeded;
	private int deletePositeion;
	private SetListViewFootView footView;
	private int position;
	
	private String talktoid;
	/**
	 * The page number is kept as a string because the request methods take their page argument as
	 * text.
	 */
	private static final String FIRST_PAGE="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.private_letter_dialog);
		Intent intent = getIntent();
		talktoid = intent.getStringExtra("talktoid");
		position = intent.getIntExtra("position", 0);
		HttpRequest.getPrivateLetterDialog(this, UserConnect.user.getUserid()
				+ "", talktoid, FIRST_PAGE, UserConnect.key, false, true);
		init();
	}

	public void init() {
		lv_private_letter_dialog = (PullToRefreshListView) findViewById(R.id.lv_private_letter_dialog);
		lv_private_letter_dialog.setOnItemClickListener(this);
		lv_private_letter_dialog.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		btn_send_message = (Button) findViewById(R.id.btn_send_message);
		btn_send_message.setOnClickListener(this);
	}

	// 更新列表
	public void initList() {
		// A rebuild shows only page 1, so paging restarts from page 2.
		nextPage = 2;		
		adapter = new PrivateLetterDialogAdapter(this,
				MessageConnect.MessageDialog);
		// The old footer's loading state is ended before deciding whether a new footer is needed.
		if (footView != null) {
			footView.finishLoading();
		}		
		// For example, 25 total records with 10 loaded adds a footer, while 10 of 10 adds none.
		if (MessageConnect.MessageDialog.getTotalRecords() > MessageConnect.MessageDialog
				.getMessageList().size()) {			
			footView = new SetListViewFootView(this, lv_private_letter_dialog);
			footView.setFoot();
			footView.setPage();
			registerForContextMenu(lv_private_letter_dialog);
		}
		lv_private_letter_dialog.setAdapter(adapter);		
	}

	// 下拉更新
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				loadSucceeded = MessageConnect.getPrivateLetterDialog(UserConnect.user
						.getUserid()
						+ "", talktoid, FIRST_PAGE, UserConnect.key, false);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("广播评论更新出错");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			super.onPostExecute(result);
			if (!loadSucceeded) {
				if (MessageConnect.wrongKey == -3) {
					IxvavioSystemWarn.SystemDialogWarn(getParent(),
							"酷推提示",
							"您的账号已在其它地方登陆，请重新登陆", null);
					// The message list is cleared so the rebuilt list shows no messages after the
					// forced logout.
					MessageConnect.MessageDialog
							.setMessageList(new ArrayList<>());
					initList();
				} else {
					IxvavioSystemWarn.SystemDialogWarn(getParent(), "",
							"加载数据失败，请稍候再试", null);
				}
			} else {
				initList();
			}
			// This runs on every outcome, so the refresh header always stops.
			lv_private_letter_dialog.onRefreshComplete();
		}
	}

	public void onClick(View v) {
		if (v == title_left_btn) {
			this.finish();
		} else if (v == btn_send_message) {
			Intent intent = new Intent(this, SendMessage.class);
			String recevierid = talktoid;
			intent.putExtra("recevierid", recevierid);
			startActivity(intent);
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// 去掉下拉刷新头部所占的一项
		position -= 1;
		if (position < 0)
			return;
		// An index equal to the message count is the row just past the last message, which is
		// where the footer sits.
		if (MessageConnect.MessageDialog.getMessageList().size() == position) {
			if (footView != null) {
				if (view == footView.getLoadingLayout()) {
					footView.startLoading();
					// This asks for nextPage; its reply arrives as code 3, which advances
					// nextPage.
					HttpRequest.getPrivateLetterDialog(this,
							UserConnect.user.getUserid() + "", talktoid, nextPage + "",UserConnect.key, true, true);
				}
			}
		
		}else {
			String messageid="";
			// Appending to "" converts the message id to a string whatever its type.
			messageid+=MessageConnect.MessageDialog.getMessageList().get(position).getMessageid(); 
			ServerFunction.whetherCancelPrivateLetterDialog(this,messageid);
			
			deletePositeion=position;
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		// The handler is taken back on resume, and the adapter is refreshed in case the shared
		// dialog data changed while this screen was hidden.
		HttpRequest.setHandler(this.refleshHandler);
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}				
	};

	public Handler refleshHandler = new Handler() {
		// get请求返回值
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				// Code 2 reloads page 1, and its reply returns to this handler as another code.
				HttpRequest.getPrivateLetterDialog(PrivateLetterDialog.this,
						UserConnect.user.getUserid() + "", talktoid, FIRST_PAGE, UserConnect.key, false, true);
				break;
			case 1:
				initList();
				break;
			case 3:
				// The page arrived, so the next load-more asks for the one after it.
				nextPage++;
				adapter = new PrivateLetterDialogAdapter(PrivateLetterDialog.this,
						MessageConnect.MessageDialog);
				if (footView != null) {
					footView.finishLoading();
				}
				if (MessageConnect.MessageDialog.getTotalRecords() > MessageConnect.MessageDialog
						.getMessageList().size()) {
					footView = new SetListViewFootView(PrivateLetterDialog.this,
							lv_private_letter_dialog);
					footView.setFoot();
					footView.setPage();
				}
				lv_private_letter_dialog.setAdapter(adapter);
				// For example, with 30 messages loaded the list jumps to position 20.
				lv_private_letter_dialog.setSelection((MessageConnect.MessageDialog.getMessageList().size()-10));
				break;		
			}
		}
	};
}
