/*
 * Shows one branch location on a map. onCreate makes sure the application-wide map engine exists,
 * then reads the name, address, coordinates, category and coupon name from the intent. It centres
 * the map on that point at zoom 16 and adds a single-item overlay. marker maps a category id to
 * its pin drawable and is also used by NearbyMap.
 */
package ixvavio.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import ixvavio.view.IxvavioActivity;

/* 商家地址: 在地图上标出一家分店, 标记按分类; extras lat, lon, corpName, corpAddress, sortid, ticketName */
public class CorpAddress extends IxvavioActivity implements View.OnClickListener {
	private ImageView back;
	private MapView mapView;

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.corp_address);
		super.onCreate(savedInstanceState);
		BMapApiApp app = (BMapApiApp) this.getApplication();
		// The engine is created once per application and shared, so a map screen opened later
		// finds it already initialised.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new BMapApiApp.MyGeneralListener());
		}
		super.initMapActivity(app.mBMapMan);

		Intent intent = getIntent();
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.text_shop_name)).setText(intent.getStringExtra("corpName"));
		((TextView) findViewById(R.id.text_shop_address)).setText(intent.getStringExtra("corpAddress"));

		// GeoPoint takes integer microdegrees: a lat of 30.5 becomes 30500000. A missing extra
		// defaults to 0.
		GeoPoint point = new GeoPoint((int) (intent.getDoubleExtra("lat", 0) * 1E6),
				(int) (intent.getDoubleExtra("lon", 0) * 1E6));
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.getController().setZoom(16);
		mapView.getController().setCenter(point);
		mapView.getOverlays().add(new CorpOverlay(getResources().getDrawable(
				marker(intent.getIntExtra("sortid", 0))), new OverlayItem(point,
				intent.getStringExtra("ticketName"), intent.getStringExtra("corpAddress"))));
	}

	/** 分类对应的地图标记: 1餐饮美食 2休闲娱乐 3城市丽人 4时尚购物 5酒店旅游 6运动健身 7生活服务, 其它用默认标记 */
	static int marker(int sortid) {
		switch (sortid) {
		case 1:
			return R.drawable.food_map;
		case 2:
			return R.drawable.entertainment_map;
		case 3:
			return R.drawable.beauty_map;
		case 4:
			return R.drawable.shopping_map;
		case 5:
			return R.drawable.travel_map;
		case 6:
			return R.drawable.sport_map;
		case 7:
			return R.drawable.lifeservice_map;
		default:
			return R.drawable.iconmarka;
		}
	}

	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	class CorpOverlay extends ItemizedOverlay<OverlayItem> {
		private OverlayItem corp;

		public CorpOverlay(Drawable marker, OverlayItem corp) {
			// boundCenterBottom anchors the marker's bottom centre on the point, so the pin tip
			// sits on the location.
			super(boundCenterBottom(marker));
			this.corp = corp;
			// populate runs only after corp is set, because it reads the item through size and
			// createItem.
			populate();
		}

		protected OverlayItem createItem(int i) {
			// The same item is returned for any index; size keeps the only valid index at 0.
			return corp;
		}

		public int size() {
			return 1;
		}
	}
}
