/*
 * Compose screen for a QQ Weibo invitation, prefilled with "@", the "user_name" extra and the
 * invitation text. The back and send listeners, the HTTP callback and the QQWeiboInviteHandler are
 * each built with this activity.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.bratetia.ppcar.R;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class QQWeiboInvition extends BaseActivity {

	Button backButton;
	Button sendButton;
	EditText inputEdit;
	
	Handler handler;
	HttpCallback callback;
	ProgressDialog progressDialog;
	Context context;

	private final int typeInvite = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqweibo_invition_layout);
		// Kept as a Context so code holding this activity can use it.
		context = this;
		backButton = (Button)findViewById(R.id.header_btn1);
		sendButton = (Button)findViewById(R.id.header_btn2);
		inputEdit = (EditText) findViewById(R.id.release_invition_edit_text);
		
		Intent intent = getIntent();
		String userName = intent.getStringExtra("user_name");
		// The text follows the name with no space in between. If the extra is missing, string
		// concatenation writes "@null".
		inputEdit.setText("@"+ userName+ getString(R.string.release_invition_text));
		// Puts the cursor in the editor when the screen opens.
		inputEdit.requestFocus();
		backButton.setOnClickListener(new QQWeiboInviteCloseListener(this));
		callback = new QQWeiboInviteCallback(this);
		sendButton.setOnClickListener(new QQWeiboSendClickListener(this));
		handler = new QQWeiboInviteHandler(this);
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

}
