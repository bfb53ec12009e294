/*
 * Shows the images held in ShopConnect.Images as a swipeable gallery with a row of indicator dots
 * beneath it. onCreate attaches the adapter and then adds one dot per image. Each selection
 * repaints the dots so that only the dot at the selected index uses the selected drawable. The
 * back button closes the screen.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixvavio.adapter.BigImageAdapter;
import ixvavio.service.ShopConnect;
import ixvavio.view.CustomGallery;

public class GalleryActivity extends Activity implements OnClickListener {
	private CustomGallery gallery;
	private ImageView back;
	private DisplayMetrics dm;
	private LinearLayout oLayout;// 小圆点
	public int i_position = 0;
	/**
	 * Index of the last selected image, updated on each selection.
	 */
	private int curPos = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygallery);
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		dm = new DisplayMetrics();
		// dm is filled with the default display's metrics here.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		gallery = (CustomGallery) findViewById(R.id.ga);
		oLayout = (LinearLayout) findViewById(R.id.ll_ratio);

		BigImageAdapter ia = new BigImageAdapter(GalleryActivity.this,
				  ShopConnect.Images);
		gallery.setAdapter(ia);
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("info", "selected:" + position);
				// The loop runs over the adapter's count and casts each child of oLayout, relying
				// on the loop at the end of onCreate having added exactly that many dots.
				for (int childIndex = 0; childIndex < gallery.getAdapter()
						.getCount(); childIndex++) {
					ImageView oView = (ImageView) oLayout
							.getChildAt(childIndex);
					// For example, selecting position 2 of 4 images paints the dots nor, nor, sel,
					// nor.
					oView.setImageResource(position == childIndex ? R.drawable.home_img_ratio_sel
							: R.drawable.home_img_ratio_nor);
				}
				curPos = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
			ImageView oView = new ImageView(GalleryActivity.this);
			oView.setMinimumWidth(30);
			// Every dot starts with a third drawable, different from the two used on selection,
			// until the first selection repaints them.
			oView.setImageResource(R.drawable.home_img_ratio_selected);
			oLayout.addView(oView);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}

	}

}
