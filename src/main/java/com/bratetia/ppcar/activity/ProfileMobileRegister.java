/*
 * Screen for entering a phone number and a verification code, with the number prefilled from the
 * "mobliePhone" intent extra. The back, submit and send-code listeners, and the RegisterHandler,
 * each receive this activity, and the screen is published through the static instance field. A
 * Timer is created for each screen, and analytics sessions follow onStart and onStop.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetia.ppcar.R;

import java.util.Timer;

public class ProfileMobileRegister extends BaseActivity {
	EditText phoneEdit;
	EditText vcodeEdit;
	
	Button backButton;
	Button vcodeButton;
	Button okButton;
	TextView titleView;
	
	Handler handler;
	Intent intent; 
	Timer timer;
	
	int countdown;
	
	final int stateIdle = 0;
	final int stateSending = 1;
	final int stateWaiting = 2;
	final int stateDone = 3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Set before the layout is inflated, so the instance field points at this screen for the
    	// whole of its life. onDestroy clears it only if no newer screen has replaced it.
    	instance = this;
    	setContentView(R.layout.profile_mobile_register);
    	backButton = (Button) findViewById(R.id.header_1_lft_btn1);
    	titleView = (TextView) findViewById(R.id.header_1_lft_title);
    	
    	phoneEdit =  (EditText)findViewById(R.id.ed_reg_phone_num);	
    	vcodeEdit =  (EditText)findViewById(R.id.ed_reg_vcode);	
    	
    	intent= this.getIntent();	
    	phoneEdit.setText(intent.getStringExtra("mobliePhone"));
    			
    	backButton.setText(getString(R.string.back));
    	backButton.setOnClickListener(new RegisterCloseListener(this));		
    	
    	okButton = (Button) findViewById(R.id.ok_btn);
    	okButton.setOnClickListener(new RegisterSubmitListener(this));
    	
    	titleView.setText(getString(R.string.verified_code));
    	//Init the timer
    	timer = new Timer();
    	
    	//Send Verify Code 
    	vcodeButton = (Button)findViewById(R.id.btn_reg_vcode);
    	vcodeButton.setOnClickListener(new ProfileMobileSendCodeListener(this));
    	handler = new RegisterHandler(this);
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
		super.onDestroy();
		// The comparison keeps an older screen that is destroyed late from clearing the field
		// while a newer screen is live.
		if (instance == this) instance = null;
	}
	 public static ProfileMobileRegister instance;
}
