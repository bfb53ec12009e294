/*
 * Shows the followed-users list from FriendsConnect.FocusModel with a type-to-filter box, opens
 * SendMessage for a tapped row, and can switch to the fans screen. The fans switch takes two
 * steps: onClick asks HttpRequest.choseFans, and the reply arrives as a message to handle, which
 * then starts ChoseFans. onResume registers handle with HttpRequest each time the screen comes to
 * the front, so those replies reach this activity.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import ixvavio.adapter.ChoseFocusAdapter;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;
import ixvavio.service.FriendsConnect;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;

/**
 * 分析：关注的界面
 */
public class ChoseFocus  extends Activity implements  View.OnClickListener ,AdapterView.OnItemClickListener{

	private ImageView back,delete;
	private EditText edit;
	private ListView listView;
	private LinearLayout ly_chose_fans;
	public UserInfo otheruser;
	private List<UserInfo> datas;
	private ChoseFocusAdapter adapter;
	private LinearLayout ll_myfocus_list;
	public FriendsPageModel model;
	private String userid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes after super.onCreate but still before setContentView, which is the point after
		// which a window feature can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chose_focus);
		initComponent();
      
	}//end onCreate
	
	private void initComponent()
	{
		edit = (EditText)findViewById(R.id.edit);
		
		back = (ImageView) findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		
		ll_myfocus_list = (LinearLayout)findViewById(R.id.ll_myfocus_list);
		this.ll_myfocus_list.setBackgroundResource(R.color.global_bg);
		delete = (ImageView) this.findViewById(R.id.delete);
		delete.setOnClickListener(this);
		
		edit = (EditText)findViewById(R.id.edit);
		
		ly_chose_fans = (LinearLayout)findViewById(R.id.ly_chose_fans);
		ly_chose_fans.setOnClickListener(this);
		//关注列表
		ll_myfocus_list = (LinearLayout)findViewById(R.id.ll_myfocus_list);
		
		listView = (ListView) findViewById(R.id.list_view);
		
		// datas and the adapter both take their rows from the same FocusModel, read when the
		// screen is built.
		model = FriendsConnect.FocusModel;
		datas = model.getList();
		adapter = new ChoseFocusAdapter(this,model);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setTextFilterEnabled(true);
		
		
		edit.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("delete", "it is delete");
	
				Log.i("deletetag", "it is delete" + delete.getId());
				
				// The clear icon is shown only while the box holds text and hidden once it is
				// empty.
				if(s.length()>0)
				{
					delete.setVisibility(View.VISIBLE);
				}
				else{
					delete.setVisibility(View.GONE);
				}
				// Filters on every change with the current text, which is empty after the clear
				// icon is tapped.
				adapter.getFilter().filter(s);
			}
		});
		
		
		
		listView.getAdapter().getCount();
		// When the adapter yields no rows, the own_focus drawable replaces the global_bg
		// background set earlier.
		if(adapter.getCount()==0){
			this.ll_myfocus_list.setBackgroundResource(R.drawable.own_focus);
		}
	}//end initComponent
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,SendMessage.class);
		// The receiver id is the adapter's item id for the tapped row, sent as a string under
		// "recevierid".
		intent.putExtra("recevierid", ""+adapter.getItemId(position));
		startActivity(intent);
	}//end onItemClick	

	@Override
	public void onClick(View v) {
		if(v==back)
		{
			finish();
		}
		else if(v==delete)
		{
			// Setting empty text triggers afterTextChanged, which hides the clear icon and
			// refilters.
			edit.setText("");
		}else if(v==ly_chose_fans){
    		  // Sends the logged-in user's id; the result comes back later as a message to handle
    		  // rather than as a return value.
    		  HttpRequest.choseFans(ChoseFocus.this, ""+UserConnect.user.getUserid(), "", false, false);
		}
	}//end OnClick()

	

	
	 public Handler handle = new Handler(){
		  @Override
		  public void handleMessage(Message msg){
			    Intent intent;
			    switch(msg.what)
			    {
			    // Only message 2 acts; 0, 1 and 3 are consumed with no effect, and any other value
			    // returns straight away.
			    case 0:
			    	break;
			    case 1:
			    	break;
			    case 2:
			    	 intent = new Intent(ChoseFocus.this,ChoseFans.class);
			    	 // Passes the logged-in user's id to ChoseFans under the extra "userid".
			    	 intent.putExtra("userid", ""+UserConnect.user.getUserid());
			    	 ChoseFocus.this.startActivity(intent);			    	
			    	break;
			    case 3:
			    	break;
			    
			    default:
			         return;
			    
			    }//end switch()
		  }//end handleMessage
	  };


	@Override
	protected void onResume() {
		super.onResume();
	     // Re-registered on every resume, so HttpRequest replies again reach this handle after
	     // another screen has set its own handler.
	     HttpRequest.setHandler(handle);
	     
	}
	
}
