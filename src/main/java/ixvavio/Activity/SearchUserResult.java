/*
 * Shows the user search results held in the shared UserConnect.SearchUserResultModel and opens a
 * profile when a row is tapped. A footer row asks HttpRequest.searchUser for the next page, using
 * the model's own next-page value rather than a local counter. refleshHandler, handed to
 * HttpRequest in onResume, rebuilds the adapter from the shared model when message 1 arrives.
 */
package ixvavio.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ixvavio.adapter.FocusAdapter;
import ixvavio.entity.FriendsPageModel;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class SearchUserResult extends IxvavioActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private String searchResult = "用户搜索";
	private ImageView title_left_btn;
	private TextView title_middle_message;
	private FocusAdapter adapter;
	private FriendsPageModel model;
	private ListView myFriendsList;
	private Button btn_to_mainhall;
	private String input;
	private SetListViewFootView footView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置标题样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_ticket);
		init();
	}
	

	
	
	public void init() {
		title_middle_message = (TextView) findViewById(R.id.title_middle_message);
		title_middle_message.setText(searchResult);
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		// The layout and list id are the same ones the ticket search screen uses; only the adapter
		// and the model differ.
		myFriendsList = (ListView) findViewById(R.id.myFriendsList);
		myFriendsList .setOnItemClickListener(this);
		btn_to_mainhall = (Button) findViewById(R.id.btn_to_mainhall);
		btn_to_mainhall.setVisibility(View.GONE);
		model = UserConnect.SearchUserResultModel;
		adapter = new FocusAdapter(SearchUserResult.this, model);
		// The footer is added only when total records exceed the loaded count. For example, 21
		// total with 20 loaded shows it.
		if(model.getTotalRecords()>model.getList().size()){
			footView = new SetListViewFootView(this,myFriendsList);
			footView.setFoot();
			footView.setPage();
		}
		myFriendsList .setAdapter(adapter);
		if(model.getList().size()==0){
			Toast toast = Toast.makeText(this, "没有找到该用户",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		input = getIntent().getStringExtra("likename");
	}




	public void onClick(View v) {
		if (v == title_left_btn) {
			finish();
		}
		
	}




	/**
	 * Inside this method the parameter named adapter hides the adapter field.
	 */
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The footer comes after the last user, so its position equals the list size; with 20
		// users, position 20 is the footer.
		if (UserConnect.SearchUserResultModel.getList().size() == position) {
			if (footView != null && view == footView.getLoadingLayout()) {
				// Marks the footer as loading, then sends the keyword untrimmed with the page
				// number read from the shared model at the moment of the tap.
				footView.startLoading();
				// input 是用户输入的关键字,请求下一页
				HttpRequest
						.searchUser(SearchUserResult.this, input,
								UserConnect.SearchUserResultModel
										.getNextPage()
										+ "", false, true);
			}
		} else {
			// Rows of type "0" go to getUserInfo and every other type goes to getCorpInfo; each
			// call sends the signed-in user's id first and the tapped row's id second.
			if(model.getList().get(position).getType().equals("0")){//普通用户
				//判断是不是自己
				if(UserConnect.user.getUserid()==model.getList().get(position).getUserid()){
					HttpRequest.getUserInfo(SearchUserResult.this, UserConnect.user
							.getUserid()
							+ "", model.getList().get(position).getUserid()
							+ "", true, false);
				}else{//不是自己
					HttpRequest.getUserInfo(SearchUserResult.this, UserConnect.user
							.getUserid()
							+ "", model.getList().get(position).getUserid()
							+ "", false, false);
				}
			}else{//商家
				HttpRequest.getCorpInfo(SearchUserResult.this, UserConnect.user
						.getUserid()
						+ "", model.getList().get(position).getUserid()
						+ "", false, false);
			}
		}
		
	}
	
	public Handler refleshHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				model = UserConnect.SearchUserResultModel;
				adapter = new FocusAdapter(SearchUserResult.this, model);
				if(footView != null){
					footView.finishLoading();//加载完成
					if(model.getTotalRecords()>model.getList().size()){//判断是否显示加载更多的脚注
						footView.setFoot();
						footView.setPage();
					}
				}
				myFriendsList .setAdapter(adapter);
				// Puts the selection ten rows before the end, for example row 30 when the list has
				// 40 rows.
				myFriendsList .setSelection(model.getList().size()-10); 
				break;
			}
		}
	};

	/**
	 * Hands refleshHandler to HttpRequest again each time the screen comes to the front, including
	 * after a profile opened by onItemClick is closed.
	 */
	protected void onResume() {
		super.onResume();
		HttpRequest.setHandler(refleshHandler);
	}


}
