/*
 * Shows the ticket search results already held in the shared ShoucangConnect.modelHall, opens a
 * ticket's detail when a row is tapped, and loads more pages through a footer row. A load-more tap
 * sends a request through HttpRequest. When message 1 reaches refleshHandler, the screen rebuilds
 * its adapter from the shared model. onResume hands refleshHandler to HttpRequest each time the
 * screen comes to the front.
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

import ixvavio.adapter.TicketHallAdapter;
import ixvavio.entity.PageModel;
import ixvavio.logic.ShoucangConnect;
import ixvavio.service.HttpRequest;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.SetListViewFootView;

public class SearchTicketResult extends IxvavioActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private String searchResult = "优惠劵搜索";
	private ImageView title_left_btn;
	private TextView title_middle_message;
	private TicketHallAdapter adapter;
	private PageModel model;
	private ListView myTikcetList;
	private Button btn_to_mainhall;
	/**
	 * Starts at 2 because the first page is already in the shared model when the screen opens; it
	 * goes up as soon as each load-more request is sent, not when the reply arrives.
	 */
	private int page = 2;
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
		myTikcetList = (ListView) findViewById(R.id.myFriendsList);
		myTikcetList.setOnItemClickListener(this);
		btn_to_mainhall = (Button) findViewById(R.id.btn_to_mainhall);
		btn_to_mainhall.setVisibility(View.GONE);		
		model = ShoucangConnect.modelHall;
		adapter = new TicketHallAdapter(SearchTicketResult.this,model);
		// The footer is added only when total records exceed the loaded count. For
		// example, 45 total with 20 loaded gives 45 > 20.
		if(model.getTotalRecords()>model.getList().size()){
			footView = new SetListViewFootView(this,myTikcetList);
			footView.setFoot();
			footView.setPage();
		}
		myTikcetList.setAdapter(adapter);
		if(model.getList().size()==0){
			Toast toast = Toast.makeText(this, "没有找到该优惠劵",Toast.LENGTH_LONG);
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




	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//如果不是点击加载更多则请求详情
				if(ShoucangConnect.modelHall.getList().size() == position){
					if(footView != null && view == footView.getLoadingLayout()){
						footView.startLoading();
						//input 是用户输入的关键字,page是页码
						HttpRequest.searchTicketResult(SearchTicketResult.this, input.trim(),"", "", "", "", "", page+"", true, true);
						page++;
					}
				}else {
					System.out.println("position"+position);
					String ticketid = (model.getList().get(position).getTicketid())+"";
					System.out.println("positionsssss"+ticketid);
					HttpRequest.getTicketDetail(this, ticketid,false, false);
				}
		
	}
	
	/**
	 * Built with the no-argument constructor while the activity is being created, so it handles
	 * messages on the main thread and can change the list views directly.
	 */
	public Handler refleshHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				model = ShoucangConnect.modelHall;
				adapter = new TicketHallAdapter(SearchTicketResult.this,model);
				if(footView != null){
					footView.finishLoading();//加载完成
					if(model.getTotalRecords()>model.getList().size()){//判断是否显示加载更多的脚注
						footView.setFoot();
						footView.setPage();
					}
				}
				myTikcetList.setAdapter(adapter);
				// Scrolls to ten rows before the end of the list; once a second page brings the
				// list to 40 rows, row 30 is selected.
				myTikcetList.setSelection(model.getList().size()-10); 
				break;
			}
		}
	};

	protected void onResume() {
		super.onResume();
		HttpRequest.setHandler(refleshHandler);
	}

}
