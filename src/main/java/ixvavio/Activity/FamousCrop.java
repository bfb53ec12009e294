/*
 * Lists featured companies from the data already held in ShopConnect.FamousCrop. A tap requests
 * details for the chosen company through HttpRequest, and the title-bar button closes the screen.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import ixvavio.adapter.FamousCropAdapter;
import ixvavio.service.HttpRequest;
import ixvavio.service.ShopConnect;
import ixvavio.service.UserConnect;

public class FamousCrop extends Activity implements OnItemClickListener {
	private ListView lv_famous_crop;
	private ImageView title_left_btn;
	private FamousCropAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.famous_crop);
		init();
	}

	public void init() {
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FamousCrop.this.finish();
			}
		});
		// The adapter is built on the shared ShopConnect.FamousCrop model, so the list shows
		// whatever that model holds when the screen opens.
		adapter = new FamousCropAdapter(this, ShopConnect.FamousCrop);
		lv_famous_crop = (ListView) findViewById(R.id.lv_famous_crop);
		lv_famous_crop.setOnItemClickListener(this);
		lv_famous_crop.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes straight into the shared list, so list rows and model
		// entries must stay in the same order; both ids are sent as strings.
		HttpRequest.getCorpInfo(this, UserConnect.user.getUserid() + "",
				ShopConnect.FamousCrop.getList().get(position).getUserid() + "",
				false, false);
	}
}
