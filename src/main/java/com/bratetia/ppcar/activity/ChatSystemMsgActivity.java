/*
 * Lists the current user's system messages. onCreate registers a receiver for the chat
 * message-received action, finds the views, then loads rows from the system-message content
 * provider into the list that backs the adapter. addMessage appends entries that arrive while the
 * screen is open, mapping the event name to a view type through messageTypeCode. A long press
 * selects a row by its view tag, and the delete item removes that row from both the provider and
 * the list.
 */
package com.bratetia.ppcar.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.SystemMsgAdapter;
import com.bratetia.ppcar.ui.SystemMsgItem;

import java.util.ArrayList;
import java.util.List;

public class ChatSystemMsgActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Projection for the provider query; loadMessages reads by index in this order and skips
	 * usercode at index 1.
	 */
	private static final String[] columns = { 
		"_id", 
		"usercode", 
		"friendcode", 
		"lastmsg", 
		"lasttime",
		"systemmsgtype",		
		"eventcode",
		"photourl"};
	
	private BroadcastReceiver messageReceiver = new SystemMsgReceiver(this);
	
	private Button backButton;
	private ListView listView;
	private List messages;
	private SystemMsgAdapter adapter;
	
	/**
	 * Points at the live screen from onCreate until onDestroy, and is cleared there only if no
	 * newer screen has replaced it.
	 */
	public static ChatSystemMsgActivity instance;
	
	private int selectedPosition;
	
	private final int stateZero = 0;	
	private final int stateOne = 1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_system_main);
		
		// register receiver for incoming messages
		IntentFilter intentFilter = new IntentFilter("com.bratetia.ppcar.activity.ChatMsgActivity.MSG_RECEIVED");
		registerReceiver(messageReceiver, intentFilter);	
		
		initViews();
		
		loadMessages();	
	}
	
	/**
	 * data holds event name, content, time, user id and image url in that order; an unknown event
	 * name gives view type -1, and a non-numeric user id throws NumberFormatException. No provider
	 * row id is set on the added item.
	 */
	void addMessage(String[] data) {
		SystemMsgItem msg = new SystemMsgItem();
		msg.setContent(data[1]);
		msg.setRecTime(data[2]);
		msg.setViewType(messageTypeCode(data[0]));
		msg.setUserId(Integer.valueOf(data[3]));
		msg.setImageUrl(data[4]);
		messages.add(msg);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}
	
	public void initViews() {
		
		listView = (ListView) this.findViewById(R.id.system_listview);
		backButton = (Button) this.findViewById(R.id.header_2_btn1);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Queries rows whose usercode equals the local user id, oldest lasttime first, and rebuilds
	 * messages and the adapter from them.
	 */
	public void loadMessages() {	
				
		messages = new ArrayList();
		int userCode = AppConfig.getInstance().getUserId();
		ContentResolver resolver = this.getContentResolver();		
		
		String condition = "usercode=?";				
		Cursor cursor = resolver.query(ChatMsgProvider.SYSTEMMSGS_URI, columns, condition, 
				new String[] { Integer.toString(userCode)}, "lasttime asc");
		
		while(cursor.moveToNext()){
			SystemMsgItem msg = new SystemMsgItem();

			msg.setUserId(cursor.getInt(2));
			msg.setContent(cursor.getString(3));
			msg.setRecTime(cursor.getString(4));
			msg.setViewType(cursor.getInt(5));
			// The provider _id is kept as the item's code so that deleteSelected can remove the
			// row.
			msg.setCode(cursor.getInt(0));
			msg.setImageUrl(cursor.getString(7));
			
			if(msg.getViewType() == 4){// recommended events carry an event code
				msg.setEventCode(cursor.getString(6));				
				Log.e("kgy","initData EventCode="+msg.getEventCode());
			}
			
			messages.add(msg);
		}
		cursor.close();
		adapter = new SystemMsgAdapter(this,messages);
		listView.setAdapter(adapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_2_btn1:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Rows must carry their Integer list position as their tag.
		selectedPosition = ((Integer) v.getTag()).intValue();

		//delete selected
		menu.add(0, 0, 0, R.string.delete_msg);
	}

	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			deleteSelected();
			break;
		case 1:
			placeholderAction();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Deletes the provider row by the selected item's code, then removes the item from the list;
	 * the item must be read before the removal shifts positions.
	 */
	private void deleteSelected() {
		ContentResolver resolver = this.getContentResolver();
		resolver.delete(
				ChatMsgProvider.SYSTEMMSGS_URI,
				"_id=?",
				new String[]{Integer.toString(((SystemMsgItem)messages.get(selectedPosition)).getCode())
		});	
		messages.remove(selectedPosition);			
		adapter.notifyDataSetChanged();

	}
	
	private void placeholderAction() {
		
	}
	
	protected void onDestroy() {		
		if (instance == this)
			instance = null;
		unregisterReceiver(messageReceiver);
		
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
		
	}		
	
	/**
	 * Maps an event name to a view type: add_friend gives 0, owner_finish_event 1, register and
	 * user_login 3, and recommend_events 4; chat keeps the initial 0, any other name gives -1, and
	 * a null name throws.
	 */
	public int messageTypeCode(String event){
		int code = 0;
		
		if(event.equals("add_friend")){
			code = 0;
		}else if(event.equals("register")){
			code = 3;
		}else if(event.equals("chat")){
			
		}else if(event.equals("owner_finish_event")){
			code = 1;
		}else if(event.equals("recommend_events")){
			code = 4;
		}else if(event.equals("user_login")){
			code = 3;
		}else{
			code = -1;
		}
		
		return code;
	}
	
	
	Handler handler = new SystemMsgHandler(this);
}
