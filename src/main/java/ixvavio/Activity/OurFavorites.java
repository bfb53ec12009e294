/*
 * Shows two tabs that host the UserFavorites and GivenTicket activities. Two buttons stand in for
 * the tab indicators: a click selects the matching tab by its tag and swaps the two buttons'
 * backgrounds to show the selected one. The tab host must be fetched before initComponent runs,
 * because that method adds the tabs.
 */
package ixvavio.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

public class OurFavorites extends TabActivity implements View.OnClickListener {
	//V-ourFavorites定义
	private TabHost tabHost;
	/**
	 * Each constant serves as both the tab tag and the indicator text; onClick selects tabs by
	 * these same tags.
	 */
	private static final String My = "my_ticket";
	private static final String Give = "given_ticket";
	private Button normal_ticket;
	private Button given_ticket;
	private ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.favticket);
		super.onCreate(savedInstanceState);
		// This must run before initComponent, which builds and adds the tab specs on this host.
		tabHost = getTabHost();
		initComponent();
	}
	public void initComponent(){
		normal_ticket = (Button) findViewById(R.id.normal_ticket);
		normal_ticket.setOnClickListener(this);

		given_ticket = (Button) findViewById(R.id.given_ticket);
		given_ticket.setOnClickListener(this);
		TabHost.TabSpec myTicket = tabHost.newTabSpec(My).setIndicator(My)
				.setContent(new Intent(this, UserFavorites.class));
		TabHost.TabSpec givenTicket = tabHost.newTabSpec(Give).setIndicator(
				Give).setContent(new Intent(this, GivenTicket.class));
		// The first tab added becomes the current one, so the my_ticket tab shows on entry.
		tabHost.addTab(myTicket);
		tabHost.addTab(givenTicket);		
	}

	public void onClick(View v) {
		// The comparison is by reference to the two stored buttons; a click from any other view
		// changes nothing.
		if (v == normal_ticket) {
			normal_ticket.setBackgroundResource(R.drawable.comment_sel);
			given_ticket.setBackgroundResource(R.drawable.private_nor);
			tabHost.setCurrentTabByTag(My);
		} else if (v == given_ticket) {
			given_ticket.setBackgroundResource(R.drawable.private_sel);
			normal_ticket.setBackgroundResource(R.drawable.comment_nor);
			tabHost.setCurrentTabByTag(Give);
		}
	}
}
