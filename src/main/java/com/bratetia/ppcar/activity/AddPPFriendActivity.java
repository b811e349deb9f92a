/*
 * Screen for adding a friend, with an account input field, an OK button and three entries for
 * friends from Sina Weibo, Tencent Weibo and the phone contacts. onCreate sets each entry's label
 * from a string resource and gives each clickable view its own listener object built with this
 * activity, so those listeners reach back into the screen's fields. AddFriendHandler is created
 * last, and the static instance points at the live screen until it is destroyed.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;

public class AddPPFriendActivity extends BaseActivity {

	EditText accountInput;
	/**
	 * Assigned in onCreate and cleared in onDestroy only when it still refers to this object.
	 */
	public static AddPPFriendActivity instance;
	
	Handler handler;

	TextView sinaDescView, tencentDescView, contactDescView;
	final int initialMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.add_ppfriend);

		accountInput = (EditText) findViewById(R.id.edit_friend_account);
		
		Button closeButton = (Button) findViewById(R.id.header_back);
		closeButton.setOnClickListener(new AddPPFriendCloseListener(this));
		Button okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new AddFriendClickListener(this));

		sinaDescView = (TextView) findViewById(R.id.profile_sina_descp);
		String txt = getString(R.string.add_friend_from_sina_weibo);
		sinaDescView.setText(txt);
		sinaDescView.setOnClickListener(new SinaFriendEntryClickListener(this));

		tencentDescView = (TextView) findViewById(R.id.profile_tencent_descp);
		txt = getString(R.string.add_friend_from_tencent_weibo);
		tencentDescView.setText(txt);
		// The Tencent entry uses AddPPFriendClickListener, while the Sina entry uses
		// SinaFriendEntryClickListener.
		tencentDescView.setOnClickListener(new AddPPFriendClickListener(this));

		contactDescView = (TextView) findViewById(R.id.profile_contact_descp);
		txt = getString(R.string.add_friend_from_contact);
		contactDescView.setText(txt);
		contactDescView.setOnClickListener(new OpenContactsListener(this));
		            
        handler = new AddFriendHandler(this);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
	}

}
