/*
 * Hosts ranking screens as tabs of a TabActivity. It adds a single tab whose content is RankCity,
 * wires the title's back button, and asks the user to log in when a list item is clicked while no
 * user is signed in.
 */
package ixvavio.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import ixvavio.logic.ServerFunction;
import ixvavio.service.UserConnect;

public class Rank extends TabActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private ImageView back;
	private Button country_rank;
	private Button city_rank;

	/**
	 * The tag and label values are used as written here: CITY holds "country" and COUNTRY holds
	 * "city".
	 */
	private static final String CITY = "country";

	private static final String COUNTRY = "city";

	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 使用requestWindowFeature(int featureId)时，这句非要写在setContentView(int
		// layoutResId)之前，否则会提示错误
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rank);
		super.onCreate(savedInstanceState);
		// getTabHost needs the layout set just above to contain the tab host.
		tabHost = getTabHost();
		initTitle();
		initComponent();

	}

	public void initComponent() {
		TabHost.TabSpec cityTabspec = tabHost.newTabSpec(COUNTRY).setIndicator(COUNTRY)
				.setContent(new Intent(this, RankCountry.class));

		TabHost.TabSpec countryTabspec = tabHost.newTabSpec(CITY).setIndicator(CITY)
				.setContent(new Intent(this, RankCity.class));

		// This spec, tagged with CITY's value, opens RankCity and is the only tab added.
		tabHost.addTab(countryTabspec);
	}

	public void initTitle() {

		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == country_rank) {

			country_rank.setBackgroundResource(R.drawable.comment_sel);
			country_rank.setTextColor(this.getResources().getColor(
					R.color.text_transparence));
			city_rank.setBackgroundResource(R.drawable.private_nor);
			city_rank.setTextColor(this.getResources().getColor(
					R.color.text_black));
			tabHost.setCurrentTabByTag(COUNTRY);
		} else if (v == city_rank) {
			city_rank.setBackgroundResource(R.drawable.private_sel);
			city_rank.setTextColor(this.getResources().getColor(
					R.color.text_transparence));
			country_rank.setBackgroundResource(R.drawable.comment_nor);
			country_rank.setTextColor(this.getResources().getColor(
					R.color.text_black));
			tabHost.setCurrentTabByTag(CITY);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {

		// A null user or a user id of 0 counts as not logged in.
		if (UserConnect.user == null || UserConnect.user.getUserid() == 0) {
			ServerFunction.notLoginedPublish(Rank.this, "您还没有登录，是否现在登录？");
		}

	}
	
}
