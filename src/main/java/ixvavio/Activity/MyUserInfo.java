/*
 * Shows and edits the current user's profile in one activity by swapping between two layouts.
 * showInfo fills the view page from UserConnect.user. showEdit copies the place fields into
 * working fields. On the edit page, text is changed through dialogs, a photo is picked from the
 * gallery, and a province, city and area chain is chosen from lists fetched through HttpRequest.
 * Save sends everything with UserConnect.key; a successful save triggers getUserInfo, whose result
 * redraws the view page. All results arrive at the handler registered in onResume.
 */
package ixvavio.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.List;

import ixvavio.entity.Cities;
import ixvavio.entity.UserInfo;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.logic.CityConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

/**
 * 我的资料。显示UserConnect.user（打开前已由getUserInfo刷新），编辑页修改昵称、签名、性别、省市区和头像，
 * 保存后重新读取自己的信息。
 */
public class MyUserInfo extends IxvavioActivity {
	/**
	 * Request code for the gallery pick; onActivityResult ignores any other code.
	 */
	private static final int PICK_PHOTO = 1;
	private ImageLoader imageLoader;
	// 当前是编辑页还是查看页
	private boolean editing;
	/**
	 * These views are valid only while the edit layout is shown. showEdit looks them up again each
	 * time because setContentView replaces the views.
	 */
	private TextView tv_nickname, tv_signature, tv_provience, tv_city, tv_area;
	private ImageView img_photo;
	private RadioButton sex_man;
	// 编辑页选的省、市、区（及省、市的id）和新头像；换了上一级时清空下一级
	private String province, provinceId, city, cityId, area;
	// 正在选的一级：1省 2市 3区
	private int level;
	private Bitmap head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
		// The layout is set inside showInfo, which the back button and message 4 also call to
		// rebuild the view page.
		showInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HttpRequest.setHandler(handler);
	}

	/** 查看页 */
	private void showInfo() {
		editing = false;
		setContentView(R.layout.my_user_info);
		UserInfo user = UserConnect.user;
		// Dereferences UserConnect.user without a check, so a loaded user is a precondition.
		imageLoader.DisplayImage(user.getSimage(), (ImageView) findViewById(R.id.photo));
		((TextView) findViewById(R.id.name)).setText(user.getNickname());
		// Sex "1" shows the boy icon. Any other value, including null, shows the girl icon,
		// because equals is called on the constant.
		if ("1".equals(user.getSex()))
			((ImageView) findViewById(R.id.gender)).setImageResource(R.drawable.user_boy);
		else
			((ImageView) findViewById(R.id.gender)).setImageResource(R.drawable.user_girl);
		((TextView) findViewById(R.id.tv_level)).setText(user.getLevel());
		((TextView) findViewById(R.id.tv_location_province)).setText(user.getProvince());
		((TextView) findViewById(R.id.tv_location_city)).setText(user.getCity());
		((TextView) findViewById(R.id.autograph)).setText(user.getMydesc());
		((TextView) findViewById(R.id.topic)).setText(user.getTopic() + "\n广播");
		((TextView) findViewById(R.id.on_focus)).setText(user.getFollow() + "\n关注");
		((TextView) findViewById(R.id.fans)).setText(user.getFans() + "\n粉丝");
		((TextView) findViewById(R.id.btn_score)).setText("积分：" + user.getScore());
		((TextView) findViewById(R.id.btn_score_ranking)).setText("积分排名：" + user.getRank());
		// Listeners are set again after every setContentView, since the views of a new layout have
		// none.
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		findViewById(R.id.btn_refresh_info).setOnClickListener(this);
		findViewById(R.id.btn_edit).setOnClickListener(this);
	}

	/** 编辑页 */
	private void showEdit() {
		editing = true;
		setContentView(R.layout.edit_user_info);
		UserInfo user = UserConnect.user;
		// These are working copies. The place picker changes them without touching
		// UserConnect.user, so leaving through back discards them.
		province = user.getProvince();
		provinceId = user.getProvienceId();
		city = user.getCity();
		cityId = user.getCityId();
		area = user.getArea();
		// Cleared so that a photo picked in an earlier edit session is not sent again.
		head = null;
		img_photo = (ImageView) findViewById(R.id.img_photo);
		imageLoader.DisplayImage(user.getSimage(), img_photo);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_nickname.setText(user.getNickname());
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_signature.setText(user.getMydesc());
		tv_provience = (TextView) findViewById(R.id.tv_provience);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_area = (TextView) findViewById(R.id.tv_area);
		showPlace();
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		if ("1".equals(user.getSex()))
			sex_man.setChecked(true);
		else
			((RadioButton) findViewById(R.id.sex_woman)).setChecked(true);
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		findViewById(R.id.btn_title_save).setOnClickListener(this);
		findViewById(R.id.btn_change_photo).setOnClickListener(this);
		findViewById(R.id.btn_change_name).setOnClickListener(this);
		findViewById(R.id.btn_change_signature).setOnClickListener(this);
		findViewById(R.id.ll_provience_btn).setOnClickListener(this);
		findViewById(R.id.ll_city_btn).setOnClickListener(this);
		findViewById(R.id.ll_area_btn).setOnClickListener(this);
	}

	private void showPlace() {
		tv_provience.setText(province);
		tv_city.setText(city);
		tv_area.setText(area);
	}

	@Override
	public void onClick(View v) {
		String myid = UserConnect.user.getUserid() + "";
		switch (v.getId()) {
		case R.id.title_left_btn:
			// On the edit page, back returns to the view page and drops unsaved edits. On the view
			// page, it closes the activity.
			if (editing)
				showInfo();
			else
				finish();
			break;
		case R.id.btn_refresh_info:
			// Both id arguments are the user's own id. The reply is message 4, which redraws the
			// view page.
			HttpRequest.getUserInfo(this, myid, myid, true, true);
			break;
		case R.id.btn_edit:
			showEdit();
			break;
		case R.id.btn_change_name:
			editText(R.layout.edit_nickname, R.id.et_edit_nickname, tv_nickname, "修改昵称");
			break;
		case R.id.btn_change_signature:
			editText(R.layout.edit_signature, R.id.et_edit_signature, tv_signature, "修改签名");
			break;
		// 下一级地区的列表，结果都为消息1；市、区要先有上一级
		case R.id.ll_provience_btn:
			level = 1;
			// An empty parent id is used for the province level.
			HttpRequest.getCityList(this, "", false);
			break;
		case R.id.ll_city_btn:
			// The city list needs a chosen province id, and the area list needs a city id. Without
			// one, the tap does nothing.
			if (provinceId != null) {
				level = 2;
				HttpRequest.getCityList(this, provinceId, false);
			}
			break;
		case R.id.ll_area_btn:
			if (cityId != null) {
				level = 3;
				HttpRequest.getCityList(this, cityId, false);
			}
			break;
		case R.id.btn_change_photo:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.btn_title_save:
			// Sex is sent as "1" for man and "0" otherwise. The place values come from the working
			// fields, not from the text views.
			HttpRequest.editUserInfo(this, myid, tv_nickname.getText().toString(),
					tv_signature.getText().toString(), sex_man.isChecked() ? "1" : "0",
					province, city, area, head, UserConnect.key, false);
			break;
		}
	}

	/** 在对话框里修改一项文字，确定后显示在编辑页上 */
	private void editText(int layout, int editId, final TextView shown, String title) {
		// Inflated without a parent because the dialog hosts the view.
		View view = LayoutInflater.from(this).inflate(layout, null);
		final EditText edit = (EditText) view.findViewById(editId);
		// Starts from the text currently shown, so repeated edits build on the last unsaved value.
		// Cancel leaves it unchanged.
		edit.setText(shown.getText());
		new AlertDialog.Builder(this).setTitle(title).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						shown.setText(edit.getText().toString());
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/** 地区列表已取回，选一个省、市或区 */
	private void chooseCity() {
		// Holds the list fetched by the latest getCityList. The dialog rows keep its order, so
		// which indexes both names and cities.
		final List<Cities> cities = CityConnect.city;
		final String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = cities.get(i).getCityname();
		// level 1 to 3 indexes the title array, so level must be set before the fetch that leads
		// here.
		new AlertDialog.Builder(this).setTitle(new String[] { "选择省份", "选择城市", "选择地区" }[level - 1])
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Choosing a province clears the city and its id, and every choice above
						// area clears the area. For example, a new province sets cityId to null,
						// which disables the area button until a city is chosen.
						if (level == 1) {
							province = names[which];
							provinceId = cities.get(which).getCityid();
							city = "";
							cityId = null;
						} else if (level == 2) {
							city = names[which];
							cityId = cities.get(which).getCityid();
						}
						// Runs for every level: level 3 stores the area, while levels 1 and 2
						// reset it to empty.
						area = level == 3 ? names[which] : "";
						showPlace();
					}
				}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result leaves head and the preview unchanged.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			try {
				head = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				img_photo.setImageBitmap(head);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/** 1 地区列表，2 保存成功，4 自己的信息已刷新 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				chooseCity();
				break;
			// After a successful save the profile is fetched again, and message 4 then redraws the
			// view page from the refreshed user.
			case 2:
				String myid = UserConnect.user.getUserid() + "";
				HttpRequest.getUserInfo(MyUserInfo.this, myid, myid, true, true);
				break;
			case 4:
				showInfo();
				break;
			}
		}
	};
}
