/*
 * Shows the fans list held in FriendsConnect.FansModel, lets the user narrow it by typing, and
 * opens SendMessage for the tapped entry. onCreate builds everything through initComponent. A text
 * watcher there drives both the clear icon and the adapter filter, and onClick handles the back
 * and clear icons.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ixvavio.adapter.ChoseFocusAdapter;
import ixvavio.entity.FriendsPageModel;
import ixvavio.service.FriendsConnect;

/**
 * 分析：选择粉丝的界面
 */
public class ChoseFans  extends Activity implements  View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView back = null,delete = null;  //用于和控件对应
	private EditText edit;
	private TextView title_middle_message;
	private ListView listView;
	private ChoseFocusAdapter adapter;
	/**
	 * Read once when the activity instance is created, so the screen reflects whatever
	 * FriendsConnect.FansModel held at that moment.
	 */
	public  FriendsPageModel model = FriendsConnect.FansModel;
	private LinearLayout ll_myfans_list;
	private Button btn_to_mainhall;//返回主大厅
		
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView, because window features can no longer be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_fans);
		initComponent();
	}//end onCreate
	
	
	/**
	 * 初始化控件组件
	 */
	private void initComponent()
	{
		back = (ImageView)findViewById(R.id.title_left_btn);
		back.setOnClickListener(this);
		edit = (EditText)findViewById(R.id.edit);
		delete = (ImageView) this.findViewById(R.id.delete);
		delete.setOnClickListener(this);
	    adapter = new ChoseFocusAdapter(this,model);
	    ll_myfans_list = (LinearLayout)findViewById(R.id.ll_myfans_list);
	    ll_myfans_list.setBackgroundResource(R.color.global_bg);
	    listView = (ListView) findViewById(R.id.list_view);
		listView.setTextFilterEnabled(true);
		
		edit.addTextChangedListener(new TextWatcher(){
				
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the box holds text; emptying the box, by
				// typing or by the clear icon, hides it again.
				if(s.length()>0)
				{
					delete.setVisibility(View.VISIBLE);
					
				}
				else
				{
					delete.setVisibility(View.GONE);
				}
					// Runs on every change, including the empty text set by the clear icon, so the
					// adapter is always filtered by the current box contents.
					adapter.getFilter().filter(s);
				}
			});
			// With an empty fans list no adapter or item listener is attached, and the own_fans
			// drawable replaces the global_bg background set above.
			if(model.getList().size()>0)
			{
				adapter = new ChoseFocusAdapter(this,model);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
			}
			else
			{
				this.ll_myfans_list.setBackgroundResource(R.drawable.own_fans);
			}
	  }//end initComponent
	 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,SendMessage.class);
		// The receiver id is the adapter's item id for the tapped row, passed to SendMessage as a
		// string under the extra "recevierid".
		intent.putExtra("recevierid", ""+adapter.getItemId(position));
		startActivity(intent);
	}//end onItemClick


	@Override
	public void onClick(View v) {
		if(v==back)
		{
			finish();
		}else if(v==delete){
			  // Setting empty text fires afterTextChanged, which hides this icon and refilters the
			  // list.
			  edit.setText("");				  
		}//end if()
	}//end onClick
	



	
}//end class
