/*
 * Lists ticket logs from the shared TopicConnect.topicCommentList in a pull-to-refresh list. The
 * first load goes through HttpRequest using the grandparent activity, and its reply reaches
 * refreshTicketComment, which onResume registers. A pull refresh runs GetDataTask, which calls
 * TopicConnect directly off the main thread and then rebuilds the list or shows a warning. A
 * wrongKey of -3 means the account signed in elsewhere; in that case the list is emptied. Tapping
 * an entry with no comment offers a dialog that opens TopicPrivateLetterSendComment. The code
 * expects UserConnect.user to be set and the activity to sit two parents deep.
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
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ixvavio.adapter.PirvateLetterCommentAdapter;
import ixvavio.entity.TicketLog;
import ixvavio.listview.PullToRefreshListView;
import ixvavio.service.HttpRequest;
import ixvavio.service.TopicConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

public class PrivateLetterCommentList extends IxvavioActivity implements
		android.widget.AdapterView.OnItemClickListener {
	//V-privateLetterCommentList定义	
	private PullToRefreshListView lv_private_letter_common;
	private LinearLayout ll_private_comment;	
	private PirvateLetterCommentAdapter adapter;
	private boolean loadSucceeded;
	private List<TicketLog> commentList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.private_comment);
		// The request goes out before init, and its reply is handled only after onResume has
		// registered refreshTicketComment.
		HttpRequest.getPrivateLetterComment(getParent().getParent(), UserConnect.user.getUserid()+"", UserConnect.key, true);
		init();
	}

	public void init() {		
		ll_private_comment = (LinearLayout) findViewById(R.id.ll_private_comment);
		lv_private_letter_common = (PullToRefreshListView) findViewById(R.id.lv_private_letter_common);
		lv_private_letter_common.setOnItemClickListener(this);
		lv_private_letter_common.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
	}

	/**
	 * The one dialog option; its index 0 is the case handled in the dialog's click switch.
	 */
	private CharSequence[] cs = { "点评优惠劵" };
	
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// 第0项为下拉刷新头部
		if (position != 0) {
			// This skips the header row: for example, list position 3 maps to commentList index 2.
			final int p = position - 1;
			// Only entries that have no comment offer the dialog; tapping a commented entry does
			// nothing.
			if (commentList.get(p).getComment() == null) {				
				new AlertDialog.Builder(getParent())
						.setTitle("评论")
						.setItems(cs,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											Intent intent = new Intent(
													PrivateLetterCommentList.this,
													TopicPrivateLetterSendComment.class);
											// The entry is passed as an int index into the list,
											// not as an id.
											intent.putExtra("position",
													p);
											startActivity(intent);
											System.out
													.println("you have been choose "
															+ p);
											break;
										}
									}
								}).show();
			}
		}
	}

	public void initList() {
		ll_private_comment.setBackgroundResource(R.color.global_bg);
		commentList = TopicConnect.topicCommentList;
		// A new adapter is built each time from the shared static list, so the list view shows
		// whatever TopicConnect holds right now.
		adapter = new PirvateLetterCommentAdapter(this, commentList);
		lv_private_letter_common.setAdapter(adapter);
		// The empty-state image shows only for an empty list that is not the -3 case; after -3 the
		// list is empty but keeps the plain background.
		if (commentList.size() == 0 && TopicConnect.wrongKey != -3) {
			ll_private_comment.setBackgroundResource(R.drawable.no_comment);
		}
	}
	//更新吧数据信息
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {

			try {
				// If this throws, loadSucceeded keeps its value from the previous refresh, false before any
				// refresh.
				loadSucceeded=TopicConnect.getPrivateLetterComment(UserConnect.user.getUserid()+"", UserConnect.key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(String[] result) {
			
			if (!loadSucceeded) {
				if (TopicConnect.wrongKey == -3) {
					IxvavioSystemWarn.SystemDialogWarn(
							PrivateLetterCommentList.this.getParent(),
							"酷推提示",
							"您的账号已在其它地方登陆，请重新登陆", null);
					// The list is replaced with an empty one so that initList shows no stale
					// entries after the forced logout.
					TopicConnect.topicCommentList = new ArrayList<TicketLog>();
					initList();
				}else {
					IxvavioSystemWarn.SystemDialogWarn(
							PrivateLetterCommentList.this.getParent(), "",
							"加载数据失败，请稍候再试", null);
				}
			}else {
				initList();
			}
			// This runs on every outcome, so the pull-to-refresh header always stops.
			lv_private_letter_common.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is re-registered on each resume, so replies come back here again after
		// another screen has taken the shared handler.
		HttpRequest.setHandler(this.refreshTicketComment);
	}

	public Handler refreshTicketComment = new Handler() {
		// get请求返回值
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				initList();
				break;
			}
		}
	};
}
