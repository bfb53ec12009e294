/*
 * Shows a paged list of nearby discount tickets and lets the user narrow it by keyword, category
 * tab, subcategory dialog and search radius, using the device position from the map SDK. Each
 * range choice, keyword search and subcategory pick sends a first-page request through HttpRequest
 * with the current keyword, parent sort id, sort id, distance, coordinates and city ID.
 * refleshHandler, registered with HttpRequest in onResume, reads the shared models from
 * ShoucangConnect and TicketConnect and rebuilds the list, the tab icons or the category dialog.
 * onCreate must run openGPS before onResume, because onResume registers the listener and starts
 * the manager that openGPS creates. Fields such as chooseSort, sortid, distance and currentPage
 * carry the filter state between requests, so footer clicks can fetch further pages of the same
 * list.
 */
package ixvavio.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

import java.util.List;

import ixvavio.adapter.ItemAdapter;
import ixvavio.adapter.NearbyHallAdapter;
import ixvavio.entity.PageModel;
import ixvavio.entity.TicketSort;
import ixvavio.logic.ServerFunction;
import ixvavio.logic.ShoucangConnect;
import ixvavio.logic.TicketConnect;
import ixvavio.service.CheckCityID;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

/**
 * Serves as the click listener for the search button, the category tabs and the map button, and as
 * the item listener of the main list; it tells the sources apart by comparing the view with stored
 * fields.
 */
public class Nearby extends IxvavioActivity implements OnClickListener,
		OnItemClickListener {
	private Button select_bar, mapMode;
	/**
	 * Choices for the range dialog: indexes 0 to 3 map to the distances 1000 to 8000, sent as
	 * text, and index 4 clears the distance so that no range is sent.
	 */
	private CharSequence[] cs = new CharSequence[] { "1000米", "3000米", "5000米",
			"8000米", "全部优惠劵" };
	/**
	 * Radius in metres as text, sent with every list and category request; empty means no range
	 * limit.
	 */
	private String distance = "";
	/**
	 * Keyword for the next request; the search button sets it and each handler case clears it once
	 * a reply arrives.
	 */
	private String search = "";
	// The keyword of the list shown, which its further pages keep.
	private String pageSearch = "";
	/**
	 * Subcategory id picked in the category dialog; empty means all subcategories of the chosen
	 * tab.
	 */
	private String sortid = "";
	private TextView address;
	private ImageView click;
	private ImageView entertainment, cosmetology, shopping, hotel, sports,
			lifeService, searchFood, search_campus;
	/**
	 * Last fix from the location listener; both stay 0 until a fix arrives, so earlier requests
	 * send "0.0" as coordinates.
	 */
	private double lat;
	private double lon;
	private String dialogTotalNum;
	// 定位监听器
	LocationListener mLocationListener = null;
	// 编码搜索
	private MKSearch mSearch = null;
	/**
	 * Page number sent with every request that starts a list over.
	 */
	private static final String FIRST_PAGE = "1";
	/**
	 * Next page the footer asks for; it starts at 2 because each fresh list already holds page 1,
	 * and initCurrentPage resets it after every new first-page request.
	 */
	private int currentPage = 2;
	private ListView LV;
	private ItemAdapter itemAdapter;
	private NearbyHallAdapter adapter;
	private String cityID = "420100";
	private boolean showLocation = true;// 只根据当前位置请求一次城市ID
	private TextView dialogTitleNum, dialogTitleName;
	private AlertDialog dlg;
	private ListView listview;// 主界面的listview
	private LinearLayout all_items;
	private PageModel model;
	private EditText input;
	private View fl_none_ticket;;
	/**
	 * Besides the tab codes, 9 marks a keyword search and 90 the campus tab; ItemDialog and
	 * chooseType pick titles and icons from this value.
	 */
	private int chooseSort;// 0全部分类 1第一类 2第二类 以此类推
	/**
	 * Loading footer of the main list; initListview replaces it whenever a first page has more
	 * records than it shows.
	 */
	private SetListViewFootView footView;
	/**
	 * Subcategory entries of the chosen tab, copied from TicketConnect when the handler gets a
	 * category reply; dialog rows index into it by position.
	 */
	public List<TicketSort> ticketSort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView below installs the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby);
		// Asks for page 1 of the unfiltered list with empty coordinates, before any fix exists.
		HttpRequest.getNearByTicketList(Nearby.this, "", "", "", "", "", "",
				cityID, FIRST_PAGE, false, false);
		init();
		// openGPS builds the location listener, so it must run before onResume registers that
		// listener.
		openGPS();
	}

	/**
	 * Prepares the map manager, a reverse geocoder whose result fills the address line, and the
	 * location listener.
	 */
	public void openGPS() {
		BMapApiApp app = (BMapApiApp) this.getApplication();
		// 如果BMapManager没有初始化则初始化BMapManager
		if (app.mBMapMan == null) {
			// The manager lives on the application object, so it is created and initialised only
			// once and is reused afterwards.
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey,
			        new BMapApiApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		// Binds this map activity to the shared manager.
		super.initMapActivity(app.mBMapMan);

		mSearch = new MKSearch();
		// Only the address callback does any work; the POI and route callbacks stay empty because
		// this screen uses reverse geocoding alone.
		mSearch.init(app.mBMapMan, new MKSearchListener() {
			// 根据经纬度获取地址的回调结果
			public void onGetAddrResult(MKAddrInfo result, int iError) {
				// A non-zero error code leaves only a placeholder in the address line.
				if (iError != 0) {
					address.setText("...");
				} else {
					// The city lookup from the address runs at most once per activity, and only
					// while CheckCityID returns an empty string for the fixed city name;
					// showLocation turns it off after the first call.
					if (showLocation && CheckCityID.checkCityID("武汉").equals("")) {
						ServerFunction.getLocationID(Nearby.this,
								result.strAddr);
						showLocation = false;
					}
					// A fixed province prefix is stripped, so only the rest of the address is
					// shown.
					address.setText(result.strAddr.replace("湖北省", ""));
				}
			}

			public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {
			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int iError) {
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int iError) {
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int iError) {
			}
		});

		// Builds the listener only; onResume attaches it to the location manager.
		registerListener();
	}

	// 定位监听者
	public void registerListener() {
		// 监听位置改变，并创建监听对象
		mLocationListener = new LocationListener() {
			// Each fix updates the coordinates that all later requests send; a null fix is
			// ignored.
			public void onLocationChanged(Location location) {
				if (location != null) {
					lat = location.getLatitude();
					lon = location.getLongitude();

					// A coordinate of exactly 0 is treated as no fix and shows a centred toast
					// instead of running a lookup.
					if (lat != 0 && lon != 0) {
						// The map SDK takes microdegrees as integers, so a latitude of 30.5
						// becomes 30500000.
						GeoPoint p = new GeoPoint((int) (lat * 1E6),
								(int) (lon * 1E6));
						// 发起检索
						// 根据经纬度获取地址名
						mSearch.reverseGeocode(p);
						// The coordinates are also stored as text in UserConnect's static fields.
						UserConnect.lat = lat + "";
						UserConnect.lon = lon + "";
					} else {
						Toast toast = Toast.makeText(Nearby.this, "没有加载到您的位置",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		};
	}

	/**
	 * Called after each first-page request, so the footer next asks for page 2.
	 */
	public void initCurrentPage() {
		currentPage = 2;
	}

	/**
	 * Looks up the views and wires the search button, map button, range button, tabs, list and
	 * search box; onCreate calls it after setContentView.
	 */
	public void init() {
		click = (ImageView) findViewById(R.id.img_nearby_click);
		click.setOnClickListener(this);
		address = (TextView) findViewById(R.id.current_location);
		mapMode = (Button) findViewById(R.id.btn_title_mapmode);
		mapMode.setOnClickListener(this);
		fl_none_ticket = findViewById(R.id.fl_none_ticket);
		select_bar = (Button) findViewById(R.id.select_bar);
		// Opens a dialog of the range choices; each choice sets distance, reloads page 1 with the
		// current keyword and filters, and shows the range on the button.
		select_bar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Nearby.this)
						.setTitle("选择搜索范围")
						.setItems(cs, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									// 1000米
									dialog.dismiss();
									// For example, choosing 1000 while chooseSort is 3 and sortid
									// is 12 sends psortid 3, sortid 12 and distance 1000 for page
									// 1.
									distance = "1000";
									String psortid = "";
									// Category 0, 8 and 9 (after a search) send an empty parent sort id,
									// meaning no category filter. Every range change restarts from page 1.
									if (chooseSort != 8 && chooseSort != 0 && chooseSort != 9) {
										psortid = chooseSort + "";
									}
									HttpRequest.getNearByTicketList(
											Nearby.this, search, psortid,
											sortid, distance + "", lat + "",
											lon + "", cityID, FIRST_PAGE, false, false);
									select_bar.setText(distance);
									initCurrentPage();
									break;

								case 1:
									// 3000米
									dialog.dismiss();
									distance = "3000";
									psortid = "";
									if (chooseSort != 8 && chooseSort != 0 && chooseSort != 9) {
										psortid = chooseSort + "";
									}
									HttpRequest.getNearByTicketList(
											Nearby.this, search, psortid,
											sortid, distance, lat + "",
											lon + "", cityID, FIRST_PAGE, false, false);
									select_bar.setText(distance);
									initCurrentPage();
									break;

								case 2:
									// 5000米
									dialog.dismiss();
									distance = "5000";
									psortid = "";
									if (chooseSort != 8 && chooseSort != 0 && chooseSort != 9) {
										psortid = chooseSort + "";
									}
									HttpRequest.getNearByTicketList(
											Nearby.this, search, psortid,
											sortid, distance, lat + "",
											lon + "", cityID, FIRST_PAGE, false, false);
									select_bar.setText(distance);
									initCurrentPage();
									break;

								case 3:
									// 8000米
									dialog.dismiss();
									distance = "8000";
									psortid = "";
									if (chooseSort != 8 && chooseSort != 0 && chooseSort != 9) {
										psortid = chooseSort + "";
									}
									HttpRequest.getNearByTicketList(
											Nearby.this, search, psortid,
											sortid, distance, lat + "",
											lon + "", cityID, FIRST_PAGE, false, false);
									select_bar.setText(distance);
									initCurrentPage();
									break;

								case 4:
									// 全部优惠不限距离
									dialog.dismiss();
									// Clearing distance means later page and category requests
									// also send no range; the button shows a label instead of a
									// number.
									distance = "";
									psortid = "";
									if (chooseSort != 8 && chooseSort != 0 && chooseSort != 9) {
										psortid = chooseSort + "";
									}
									HttpRequest.getNearByTicketList(
											Nearby.this, search, psortid,
											sortid, "", lat + "", lon + "",
											cityID, FIRST_PAGE, false, false);
									select_bar.setText("全部");
									initCurrentPage();
									break;

								default:
									break;
								}

								System.out.println("you have been choose "
										+ which);
							}
						}).show();
			}
		});
		initTab();
		listview = (ListView) findViewById(R.id.myListView);
		// A footer is attached right away; initListview swaps in a new one when a first-page reply
		// has more records.
		footView = new SetListViewFootView(this, listview);
		listview.setOnItemClickListener(this);

		input = (EditText) findViewById(R.id.edit_text);
		// Hides the soft keyboard whenever the search box loses focus.
		input.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				}
			}

		});
	}

	/**
	 * Binds the eight category tabs to this activity's onClick, which tells them apart by
	 * reference.
	 */
	public void initTab() {
		entertainment = (ImageView) findViewById(R.id.search_entertainment);
		entertainment.setOnClickListener(this);
		cosmetology = (ImageView) findViewById(R.id.search_cosmetology);
		cosmetology.setOnClickListener(this);
		shopping = (ImageView) findViewById(R.id.search_shopping);
		shopping.setOnClickListener(this);
		hotel = (ImageView) findViewById(R.id.search_hotel);
		hotel.setOnClickListener(this);
		sports = (ImageView) findViewById(R.id.search_sport);
		sports.setOnClickListener(this);
		lifeService = (ImageView) findViewById(R.id.search_lifeService);
		lifeService.setOnClickListener(this);
		searchFood = (ImageView) findViewById(R.id.search_food);
		searchFood.setOnClickListener(this);
		search_campus = (ImageView) findViewById(R.id.search_campus);
		search_campus.setOnClickListener(this);
	}

	/**
	 * Builds the subcategory dialog for chooseSort from ticketSort, so ticketSort must be filled
	 * before this runs; the handler fills it just before the call.
	 */
	public void ItemDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,dialog_nearby.xml文件中定义view内容
		window.setContentView(R.layout.dialog_nearby);
		LV = (ListView) window.findViewById(R.id.item_ListView);
		// Row clicks below read ticketSort at the clicked row's position.
		itemAdapter = new ItemAdapter(window.getContext());

		dialogTitleName = (TextView) window.findViewById(R.id.dialog_title);
		dialogTitleNum = (TextView) window.findViewById(R.id.total_records);
		all_items = (LinearLayout) window.findViewById(R.id.all_items);
		// The all-items row clears sortid and reloads page 1 of the whole tab, sending chooseSort
		// as the parent id.
		all_items.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sortid = "";
				HttpRequest.getNearByTicketList(Nearby.this, search,
						chooseSort + "", "", distance, lat + "", lon + "",
						cityID, FIRST_PAGE, false, false);
				initCurrentPage();
				dlg.cancel();
			}
		});
		// Titles exist only for the tab codes 1 to 7 and 90; any other value keeps the layout's
		// title.
		if (chooseSort == 1) {
			dialogTitleName.setText("餐饮美食");
		} else if (chooseSort == 2) {
			dialogTitleName.setText("休闲娱乐");
		} else if (chooseSort == 3) {
			dialogTitleName.setText("城市丽人");
		} else if (chooseSort == 4) {
			dialogTitleName.setText("时尚购物");
		} else if (chooseSort == 5) {
			dialogTitleName.setText("酒店旅游");
		} else if (chooseSort == 6) {
			dialogTitleName.setText("运动健身");
		} else if (chooseSort == 7) {
			dialogTitleName.setText("生活服务");
		} else if (chooseSort == 90) {
			dialogTitleName.setText("校园专区");
		}
		// The count shown comes from the total records of the last ticketSort entry.
		dialogTitleNum.setText("("
				+ ticketSort.get(ticketSort.size() - 1).getTotalRecords() + ")");
		LV.setAdapter(itemAdapter);

		LV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {

				// For example, clicking row 2 sends the sortid of ticketSort element 2, with
				// chooseSort as the parent id, and reloads page 1.
				sortid = ticketSort.get(position).getSortid() + "";

				HttpRequest.getNearByTicketList(Nearby.this, search,
						chooseSort + "", sortid, distance, lat + "", lon + "",
						cityID, FIRST_PAGE, false, false);
				initCurrentPage();

				dlg.cancel();
			}
		});
	}

	/**
	 * Server replies arrive here once onResume has registered this handler. 0 is a fresh first
	 * page, 1 is a further page, and 3 is the category list for the chosen tab. Each case clears
	 * the search box and the stored keyword, so later filter requests go out without it; further
	 * pages keep the keyword of their list.
	 */
	private Handler refleshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 刷新界面
				initListview();
				// chooseType highlights the tab that matches chooseSort.
				chooseType();
				input.setText("");
				// The keyword moves into pageSearch before search is cleared, so footer clicks
				// keep fetching pages of the same search.
				pageSearch = search;
				search = "";
				break;
			case 1:
				model = ShoucangConnect.modelNearBy;
				adapter = new NearbyHallAdapter(Nearby.this, model);

				System.out.println("model size" + model.getList().size());
				if (footView != null) {
					footView.finishLoading();
				}
				// currentPage advances only while the total exceeds the rows the model holds:
				// after page 2, a total of 45 with 40 rows makes page 3 the next request.
				if (model.getTotalRecords() > model.getList().size()) {
					System.out.println("model sizeafffaaa"
							+ model.getList().size());
					footView.setFoot();
					footView.setPage();
					currentPage += 1;
				}
				listview.setAdapter(adapter);

				// Scrolls to nine rows above the end of the list, so with 30 rows the view opens
				// at row 21.
				listview.setSelection(model.getList().size() - 9);
				input.setText("");
				search = "";
				break;

			case 3:
				// Category reply: the list is kept for the dialog's row clicks and its count, and
				// then the dialog opens.
				ticketSort = TicketConnect.ticketSort;
				ItemDialog();
				input.setText("");
				search = "";
				break;
			}
		}
	};

	/**
	 * Rebuilds the main list from ShoucangConnect.modelNearBy after a first-page reply; a null
	 * model leaves the list unchanged.
	 */
	public void initListview() {
		// Starts from the plain background; only an empty result swaps in the no-ticket image
		// below.
		fl_none_ticket.setBackgroundColor(getResources().getColor(
				R.color.global_bg));
		model = ShoucangConnect.modelNearBy;
		if (model != null) {
			adapter = new NearbyHallAdapter(Nearby.this, model);
			if (footView != null) {
				footView.finishLoading();
			}
			if (model.getTotalRecords() > model.getList().size()) {
				System.out.println("model sizeafffaaa" + model.getList().size());
				// A new footer is made only when more records remain; when the result fits in one
				// page, the old footer is stopped and not set up again.
				footView = new SetListViewFootView(this, listview);
				footView.setFoot();
				footView.setPage();
			}
			listview.setAdapter(adapter);
		}
		// A total of 0 shows the no-ticket image over the list area.
		if (model != null && model.getTotalRecords() == 0) {
			fl_none_ticket.setBackgroundResource(R.drawable.none_ticket);
		}
	}

	/**
	 * Gives the tab that matches chooseSort its second image and every other tab its first; 9
	 * resets all tabs to the first image, and values with no branch, such as 0, leave the icons as
	 * they are.
	 */
	public void chooseType() {
		if (chooseSort == 1) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food2));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
		} else if (chooseSort == 2) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment2));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
		} else if (chooseSort == 3) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology2));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
		} else if (chooseSort == 4) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping2));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
		} else if (chooseSort == 5) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel2));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
		} else if (chooseSort == 6) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport2));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
		} else if (chooseSort == 7) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice2));
		} else if (chooseSort == 90) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus2));
		} else if (chooseSort == 9) {
			searchFood.setImageDrawable(getResources().getDrawable(
					R.drawable.food1));
			entertainment.setImageDrawable(getResources().getDrawable(
					R.drawable.entertainment1));
			cosmetology.setImageDrawable(getResources().getDrawable(
					R.drawable.cosmetology1));
			shopping.setImageDrawable(getResources().getDrawable(
					R.drawable.shopping1));
			hotel.setImageDrawable(getResources().getDrawable(
					R.drawable.hotel1));
			sports.setImageDrawable(getResources().getDrawable(
					R.drawable.sport1));
			lifeService.setImageDrawable(getResources().getDrawable(
					R.drawable.lifeservice1));
			search_campus.setImageDrawable(getResources().getDrawable(
					R.drawable.campus1));
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by reference against the fields bound in init and initTab.
		if (v == click) {
			// 搜索
			search = input.getText() + "";
			sortid = "";
			HttpRequest.getNearByTicketList(Nearby.this, search, "", sortid,
					distance, lat + "", lon + "", cityID, FIRST_PAGE, false, false);
			// 9 marks a keyword search, so range changes and footer pages send no parent sort id
			// afterwards.
			chooseSort = 9;
			initCurrentPage();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
		} else if (v == searchFood) {
			// 1-餐饮美食
			HttpRequest.getTicketSort(Nearby.this, "1", distance, lat + "", lon
					+ "", false);
			// chooseSort is set during this click, before the handler can process any reply, so
			// ItemDialog reads the new code for its title and filters; the other tabs follow the
			// same pattern with their own codes.
			chooseSort = 1;
		} else if (v == entertainment) {
			// 2-休闲娱乐
			HttpRequest.getTicketSort(Nearby.this, "2", distance, lat + "", lon
					+ "", false);
			chooseSort = 2;
		} else if (v == cosmetology) {
			// 3-城市丽人
			HttpRequest.getTicketSort(Nearby.this, "3", distance, lat + "", lon
					+ "", false);
			chooseSort = 3;
		} else if (v == shopping) {
			// 4-时尚购物
			HttpRequest.getTicketSort(Nearby.this, "4", distance, lat + "", lon
					+ "", false);
			chooseSort = 4;
		} else if (v == hotel) {
			// 5-酒店旅游
			HttpRequest.getTicketSort(Nearby.this, "5", distance, lat + "", lon
					+ "", false);
			chooseSort = 5;
		} else if (v == sports) {
			// 6-运动健身
			HttpRequest.getTicketSort(Nearby.this, "6", distance, lat + "", lon
					+ "", false);
			chooseSort = 6;
		} else if (v == lifeService) {
			// 7-生活服务
			HttpRequest.getTicketSort(Nearby.this, "7", distance, lat + "", lon
					+ "", false);
			chooseSort = 7;
		} else if (v == search_campus) {
			// 90-校园专区
			HttpRequest.getTicketSort(Nearby.this, "90", distance, lat + "",
					lon + "", false);
			chooseSort = 90;
		} else if (v == mapMode) {
			// Opens the map view of nearby places.
			Intent intent = new Intent(Nearby.this, NearbyMap.class);
			startActivity(intent);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// A click on the loading footer asks for the next page instead of opening a ticket.
		if (footView != null && view == footView.getLoadingLayout()) {
			footView.startLoading();
			String psortid = "";
			// Same rule as the range dialog: category 0, 8 or 9 sends no parent sort id.
			if (chooseSort != 8 && chooseSort != 9) {
				psortid = chooseSort + "";
			}
			if (chooseSort == 0) {
				psortid = "";
			}
			// Sends pageSearch rather than search, and currentPage instead of page 1; the last
			// argument is true only in this call among the list requests here.
			HttpRequest.getNearByTicketList(Nearby.this, pageSearch, psortid,
					sortid, distance, lat + "", lon + "", cityID, currentPage
							+ "", false, true);
		} else {
			System.out.println("position" + position);
			// Any other row opens that ticket's details, taking its id from the model at the
			// clicked position.
			String ticketid = model.getList().get(position).getTicketid() + "";
			System.out.println("positionsssss" + ticketid);
			HttpRequest.getTicketDetail(Nearby.this, ticketid, false, false);
		}
	}

	@Override
	protected void onPause() {
		BMapApiApp app = (BMapApiApp) this.getApplication();
		// Stops location updates and the shared manager while the screen is hidden, and dismisses
		// the category dialog so it does not stay open over a paused screen.
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		if (dlg != null) {
			dlg.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		BMapApiApp app = (BMapApiApp) this.getApplication();
		// Reattaches the listener built in onCreate and restarts the manager that onPause stopped.
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		app.mBMapMan.start();
		super.onResume();
		// Points HttpRequest's replies at this activity's handler each time the activity resumes.
		HttpRequest.setHandler(refleshHandler);
	}
}
