/*
 * Shows a paged friend list with a spinner while it loads. An adapter is bound over the friends
 * list before the first fetch. fetchFriends starts an InviteQQFriendsThread. The pull-down
 * listener calls loadMoreIfNeeded, which fetches again only while hasMore is true.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.ClickMoreListView;

import java.util.ArrayList;
import java.util.List;

public class InviteQQWeiFriendActivity extends BaseActivity {
	Button backButton;
	TextView titleView;
	int pageIndex = 0;
	Handler handler;
	ProgressDialog progressDialog;
	ClickMoreListView weiboListView;
	BaseAdapter friendAdapter;
	/**
	 * When false, loadMoreIfNeeded starts no further fetch.
	 */
	private boolean hasMore = true;
	public List friends = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_sina_weibo_friend);
		titleView = (TextView)findViewById(R.id.header_title);
		titleView.setText(R.string.yaoqing_qq_weibo);
		backButton = (Button)findViewById(R.id.header_back_btn);
		backButton.setOnClickListener(new InviteQQCloseListener(this));
		weiboListView = (ClickMoreListView)findViewById(R.id.sina_weibo_fri_list);
		InviteQQLoadMoreListener moreListener = new InviteQQLoadMoreListener(this);
		weiboListView.setOnPullDownListener(moreListener);
		// Created before the first fetch starts, so the handler exists when fetching begins.
		handler = new InviteQQHandler(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(
					R.string.capital_dialog_wait_tip));
		// The spinner is shown before the first fetch starts.
		progressDialog.show();
		bindFriends(friends);
		fetchFriends();
	}

	/**
	 * The adapter wraps the given list itself, so changes to friends appear after the adapter is
	 * notified.
	 */
	private void bindFriends(List weibos){
		friendAdapter = new InviteQQFriendAdapter(this,this,weibos);
		weiboListView.setAdapter(friendAdapter);
	}
	
	final void loadMoreIfNeeded(){
		if(this.hasMore){
			fetchFriends();
		}
	}
	public void fetchFriends(){
		new InviteQQFriendsThread(this).start();
	}
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}
}
