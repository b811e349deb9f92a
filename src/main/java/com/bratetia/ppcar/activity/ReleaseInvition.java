/*
 * Compose screen for a Weibo invitation, prefilled with "@", the "user_name" extra, a space and
 * the invitation text. onCreate loads the stored Weibo token from WeiboTokenStore, wraps it in a
 * StatusesAPI and gives that to the send listener. Results go to ReleaseResultHandler, which
 * receives this activity.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.StatusesAPI;

public class ReleaseInvition extends BaseActivity {

	Button backButton;
	Button sendButton;
	EditText inputEdit;
	
	Handler handler;
	ProgressDialog progressDialog;
	
	private final int stateIdle = 0;
	private final int stateBusy = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_invition_layout);
		
		backButton = (Button) this.findViewById(R.id.header_btn1);
		sendButton = (Button) this.findViewById(R.id.header_btn2);
		inputEdit = (EditText) this.findViewById(R.id.release_invition_edit_text);
		
		Intent intent = getIntent();
		String userName = intent.getStringExtra("user_name");
		// A space separates the name from the text; a missing extra writes "@null ".
		inputEdit.setText("@"+ userName + " " + getString(R.string.release_invition_text));
		inputEdit.requestFocus();
		backButton.setOnClickListener(new ReleaseCloseListener(this));

		// The token is read once per onCreate, so a token stored later is used only by a newly
		// created screen.
		Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(this);
		StatusesAPI weiboAPI = new StatusesAPI(accessToken);
		
		
		// The listener gets the API object built from the token loaded just above.
		sendButton.setOnClickListener(new ReleaseSendListener(this, weiboAPI));
		handler = new ReleaseResultHandler(this);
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
