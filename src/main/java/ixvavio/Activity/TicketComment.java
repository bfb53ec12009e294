/*
 * Lists the coupon comments held in the static TicketConnect.ticketLog, read when the activity is
 * constructed and shown through TicketCommentAdapter. When that list is empty the plain background
 * is swapped for a no-comments image.
 */
package ixvavio.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import ixvavio.adapter.TicketCommentAdapter;
import ixvavio.entity.TicketLog;
import ixvavio.logic.TicketConnect;
import ixvavio.view.IxvavioActivity;

public class TicketComment extends IxvavioActivity implements View.OnClickListener {
	private TicketCommentAdapter adapter;
	private ListView listview;
	private ImageView back;
	private LinearLayout ll_comment;
	public Bitmap bitmap = null;

	List<TicketLog> ticketLog = TicketConnect.ticketLog;

	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, as Android refuses feature
		// requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticket_comment);
		super.onCreate(savedInstanceState);
		initTitle();
		initComponent();
	}

	public void initTitle() {
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
	}

	public void initComponent() {
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_comment.setBackgroundResource(R.color.global_bg);
		listview = (ListView) findViewById(R.id.ticket_comment_list);
		adapter = new TicketCommentAdapter(this, ticketLog);
		listview.setAdapter(adapter);

		// Empty list check runs after the adapter is set and replaces the global_bg colour applied
		// above with the no-comments drawable.
		if (ticketLog.size() == 0) {
			ll_comment.setBackgroundResource(R.drawable.no_response_comment);
		}
	}

	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
}
