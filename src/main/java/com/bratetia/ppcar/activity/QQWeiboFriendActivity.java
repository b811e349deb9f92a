/*
 * List of QQ Weibo friends that fills a ClickMoreListView from the friends list through
 * QQWeiboFriendAdapter. Search, invite and check calls each send a numbered request through
 * ProgressAsyncTask with a Message from the shared handler. QQWeiboFriendHandler receives the
 * results and can call back into setFriendName and the toast methods. The handler must exist
 * before any request, which is why onCreate creates it before the first refreshFriends.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.model.ContactInfo;
import com.bratetia.ppcar.request.FriendRequest;
import com.bratetia.ppcar.request.FriendSearchRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.ClickMoreListView;
import com.bratetia.ppcar.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class QQWeiboFriendActivity extends BaseActivity {
	
	Handler handler; 
	
	BaseAdapter adapter;
	
	TextView inviteView;	
	Button backButton;
	ClickMoreListView listView;
	
	final int typeAll = 0;
	final int typeFollowing = 2;
	private final int codeSearch = 5;
	private final int codeInvite = 6;
	private final int codeMessage = 7;	
	private final int codeRefresh = 8;
	private final int codeFetchMore = 9;
	private final int codeError = 10;

	
	/**
	 * Page number sent with every search request, with 16 friends per page.
	 */
	int pageIndex = 0;
	
	//Friends shown in the list
	public List<ContactInfo> friends = new ArrayList<ContactInfo>();
	
	final void inviteFriend(int position, String openId){
		BaseRecord record = new BaseRecord();
		
		// Request 1012 reports back with what = codeInvite (6), carrying the openId, an empty
		// record and the list position.
		Message message = handler.obtainMessage(codeInvite);
		new ProgressAsyncTask(QQWeiboFriendActivity.this, 
				handler, false).execute(
				new FriendRequest(1012, 
						message, QQWeiboFriendActivity.this, openId, record, position));
	}
	
	/**
	 * Stores status in the contact's relation field and redraws the list. The position must lie within
	 * friends.
	 */
	final void setFriendName(int position, String friendName, String status){
		// Only status is stored; friendName is not used.
		ContactInfo contactInfo = friends.get(position);
		contactInfo.setRelation(status);
		adapter.notifyDataSetChanged();
	}
	
	final void showToast(String messageKey){
		// The text is looked up from the key through ErrorMessages, and the toast is centred
		// vertically.
		Toast toast = Toast.makeText(this, ErrorMessages.getErrorMessage(messageKey), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	//Requests the current page of friends without a blocking progress dialog
	final void loadFriends(){
		// Reports with what = 2; refreshFriends sends the same request with true as the third task
		// argument.
		Message message = handler.obtainMessage(2);
		new ProgressAsyncTask(QQWeiboFriendActivity.this, 
				handler, false).execute(
				new FriendSearchRequest(1056, 
						message, QQWeiboFriendActivity.this, pageIndex, 16, true, "YOUR_QQ_WEIBO_APP_KEY"));
	}

	final void checkFriend(int position, String openId){
		// Request 1013 reports back with what = codeFetchMore (9), carrying the position so the
		// row can be found again.
		Message message = handler.obtainMessage((codeFetchMore));
		BaseRecord record = new BaseRecord();
		new ProgressAsyncTask(QQWeiboFriendActivity.this, 
				handler, false).execute(
				new FriendRequest(1013, 
						message, QQWeiboFriendActivity.this, openId, record, position));
	}
	
	final void showErrorToast(String messageKey){
		Toast toast = Toast.makeText(this, ErrorMessages.getErrorMessage(messageKey), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	
	private void setupAdapter() {	
		// The adapter holds the same friends list, so changes to it show up after
		// notifyDataSetChanged.
		adapter = new QQWeiboFriendAdapter(this, QQWeiboFriendActivity.this, friends);
		listView.setAdapter(adapter);		
	}
	
	public void refreshFriends(){
		Message message = handler.obtainMessage(2);
		new ProgressAsyncTask(QQWeiboFriendActivity.this, 
				handler, true).execute(
				new FriendSearchRequest(1056, 
						message, QQWeiboFriendActivity.this, pageIndex, 16, true, "YOUR_QQ_WEIBO_APP_KEY"));
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.weibo_friend);
    	// The static instance is set here and cleared in onDestroy only if it still points at this
    	// screen.
    	instance = this;
    	inviteView  = (TextView) findViewById(R.id.invite_sina_weibo_friend);
    	backButton  = (Button) findViewById(R.id.header_btn_back);
    	inviteView.setText(R.string.yaoqing_qq_weibo);
    	inviteView.setOnClickListener(new QQWeiboInviteClickListener(this));
    	backButton.setOnClickListener(new QQWeiboFriendCloseListener(this));

    	listView = (ClickMoreListView) findViewById(R.id.addedpp_list);
    	setupAdapter();
		QQWeiboFriendRefreshListener onPullDownRef = new QQWeiboFriendRefreshListener(this);
		listView.setOnPullDownListener(onPullDownRef);
		// Created after setupAdapter but before refreshFriends, which calls obtainMessage on it.
		handler = new QQWeiboFriendHandler(this);
		refreshFriends();
   }

	@Override
	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared before super.onDestroy runs.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	 public static QQWeiboFriendActivity instance;
}
