/*
 * Phone verification screen: onCreate sets the title and hints, attaches listener objects built
 * with this activity to the back, OK and send-code buttons, and creates a PhoneHandler for the
 * activity. A static context points at the live instance. onDestroy cancels any countdown timer
 * and clears that reference, and analytics sessions open in onStart and close in onStop.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;

import java.util.Timer;

public class PerfectMyMobilePhone extends BaseActivity {
 
	ProgressDialog progressDialog;
	Button backButton;
	TextView titleView;
	EditText phoneInput, codeInput;
	Button okButton;
	Button sendCodeButton;
	/**
	 * Countdown state; onDestroy cancels the timer when one exists, so its scheduled tasks stop
	 * after the screen is gone.
	 */
	int countdownSeconds;
	Timer countdownTimer;
	Intent intent=null;
	public static PerfectMyMobilePhone context;
	Handler handler;
	
	final int codeZero = 0;
	final int codeOne = 1;
	final int codeTwo = 2;
	final int codeThree = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		intent=getIntent();
		setContentView(R.layout.profile_mobile_register);
		
		backButton = (Button)findViewById(R.id.header_1_lft_btn1);
		titleView = (TextView)findViewById(R.id.header_1_lft_title);
		titleView.setText(getString(R.string.mobile_verify));
		phoneInput = (EditText)findViewById(R.id.ed_reg_phone_num);
		phoneInput.setHint(getString(R.string.input_phone_tip));
		codeInput = (EditText)findViewById(R.id.ed_reg_vcode);
		codeInput.setHint(getString(R.string.input_vcode_tip));
		backButton.setText(getString(R.string.back));
		backButton.setOnClickListener(new PhoneCloseListener(this));
		
		okButton = (Button)findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new SendVcodeClickListener(this));
		
		
		sendCodeButton = (Button)findViewById(R.id.btn_reg_vcode);
		sendCodeButton.setOnClickListener(new AuthPhoneClickListener(this));
		
		// Assigned after the listeners are attached, but clicks are dispatched on the main thread
		// only after onCreate returns, so handler is set before any listener can run.
		handler = new PhoneHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so no timer task outlives the activity's teardown.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		
		super.onDestroy();
		// Cleared only if it still refers to this instance, so a newer screen's reference survives
		// an older one's destruction.
		if (context == this) context = null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this, "YOUR_APP_KEY");
	}


	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}
}
