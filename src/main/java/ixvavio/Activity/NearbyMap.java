/*
 * Plots the coupons loaded for the nearby list on a map. onCreate ensures the shared map engine
 * exists, then builds one TicketOverlay. The overlay holds the user's position when UserConnect
 * has both coordinates, plus one marker per coupon in ShoucangConnect.modelNearBy, each with its
 * category icon from CorpAddress.marker. With a position, the map centres there and a reverse
 * geocode fills the current-location label. Otherwise it centres on the fixed WUHAN point. Tapping
 * a marker fills and reveals the info panel.
 */
package ixvavio.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import ixvavio.entity.Tickets;
import ixvavio.logic.ShoucangConnect;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

/* 地图模式: 身边优惠已加载的券按分类标在地图上, 点标记显示券名和商家 */
public class NearbyMap extends IxvavioActivity implements View.OnClickListener {
	private ImageView back;
	private MapView mapView;
	private LinearLayout ll_corpinfo;
	private TextView shopTitle, shopContent, currentLocation;
	private MKSearch mSearch;
	/** 没有定位时地图以武汉为中心 */
	private static final GeoPoint WUHAN = new GeoPoint(30592800, 114305500);

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearbymap);
		super.onCreate(savedInstanceState);
		BMapApiApp app = (BMapApiApp) this.getApplication();
		// Same lazy creation as in CorpAddress; whichever map screen opens first initialises the
		// engine.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new BMapApiApp.MyGeneralListener());
		}
		super.initMapActivity(app.mBMapMan);

		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		ll_corpinfo = (LinearLayout) findViewById(R.id.ll_corpinfo);
		shopTitle = (TextView) findViewById(R.id.text_shop_title);
		shopContent = (TextView) findViewById(R.id.text_shop_content);
		currentLocation = (TextView) findViewById(R.id.text_current_location);
		mapView = (MapView) findViewById(R.id.bmapView);

		// The default drawable serves only the overlay constructor; every item added below carries
		// its own icon.
		TicketOverlay overlay = new TicketOverlay(getResources().getDrawable(R.drawable.iconmarka));
		GeoPoint center = WUHAN;
		// Both coordinates must be present. Only then is the user's marker added and the address
		// lookup started.
		if (UserConnect.lat != null && UserConnect.lon != null) {
			center = point(UserConnect.lat, UserConnect.lon);
			overlay.add(center, "我的位置", "", R.drawable.myaddress_map);
			// Only the address callback is used; the POI and route callbacks are left empty.
			mSearch = new MKSearch();
			mSearch.init(app.mBMapMan, new MKSearchListener() {
				public void onGetAddrResult(MKAddrInfo result, int iError) {
					if (iError != 0) {
						currentLocation.setText("...");
					} else {
						// Removes every occurrence of the 湖北省 text from the returned address to
						// shorten the label.
						currentLocation.setText(result.strAddr.replace("湖北省", ""));
					}
				}

				public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {
				}

				public void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError) {
				}

				public void onGetTransitRouteResult(MKTransitRouteResult res, int iError) {
				}

				public void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError) {
				}
			});
			mSearch.reverseGeocode(center);
		} else {
			currentLocation.setText("没有加载到您的位置");
		}
		// 券的标记画在我的位置之上
		if (ShoucangConnect.modelNearBy != null) {
			// parseDouble throws on a non-numeric coordinate, so each coupon must carry numeric
			// coordinate strings.
			for (Tickets ticket : ShoucangConnect.modelNearBy.getList()) {
				overlay.add(point(ticket.getCoordinatex(), ticket.getCoordinatey()), ticket.getTicketname(),
						ticket.getCorpname() + "  " + ticket.getCorpadd(), CorpAddress.marker(ticket.getPsortid()));
			}
		}
		mapView.getController().setZoom(12);
		mapView.getController().setCenter(center);
		// Called once, after every item has been added, because populate reads the items through
		// size and createItem.
		overlay.show();
		mapView.getOverlays().add(overlay);
	}

	/** 坐标x为纬度, y为经度 */
	private GeoPoint point(String x, String y) {
		// For example, "30.5" and "114.3" become 30500000 and 114300000 microdegrees; the int cast
		// truncates toward zero.
		return new GeoPoint((int) (Double.parseDouble(x) * 1E6), (int) (Double.parseDouble(y) * 1E6));
	}

	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	class TicketOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> items = new ArrayList<OverlayItem>();

		public TicketOverlay(Drawable marker) {
			super(boundCenterBottom(marker));
		}

		/** 一个标记, 用自己的图标 */
		public void add(GeoPoint point, String title, String snippet, int marker) {
			// Each item gets its own bottom-centred icon, replacing the overlay default for that
			// item.
			OverlayItem item = new OverlayItem(point, title, snippet);
			item.setMarker(boundCenterBottom(getResources().getDrawable(marker)));
			items.add(item);
		}

		/** 标记都加好后调用 */
		public void show() {
			populate();
		}

		protected OverlayItem createItem(int i) {
			return items.get(i);
		}

		public int size() {
			return items.size();
		}

		// 点标记: 在下方显示券名与商家
		protected boolean onTap(int index) {
			// index is the position in items, so the title and snippet given to add are shown.
			// Returning true consumes the tap.
			shopTitle.setText(items.get(index).getTitle());
			shopContent.setText(items.get(index).getSnippet());
			ll_corpinfo.setVisibility(View.VISIBLE);
			return true;
		}
	}
}
