/*
 * First registration step: takes a phone number and a verification code, checks that both are
 * filled, and sends them through a ProgressAsyncTask running a CheckMobileAuthKeyTask. The phone
 * number is kept in the hosting RegisterActivity's intent, so it is restored whenever this view is
 * rebuilt, including after going back from step two. Going back from this step finishes the
 * activity with RESULT_CANCELED.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.RegisterActivity;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.CheckMobileAuthKeyTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;

import java.util.Timer;

public class RegisterStep1Fragment extends BaseWizardFragment {

	RegisterActivity activity;
	EditText phoneEdit;
	TextView phoneLabel;
	EditText vcodeEdit;
	TextView vcodeLabel;
	Button vcodeButton;
	Handler handler;
	int countdown;
	Timer countdownTimer;
	
	final int STATE_IDLE = 0;
	final int STATE_SENDING = 1;
	final int STATE_SENT = 2;
	final int STATE_FAILED = 3;
	
	@Override
	public void onStepNext() {
		// Only emptiness is checked here before the request is sent.
		if (phoneEdit.getText().toString().isEmpty() || vcodeEdit.getText().toString().isEmpty()){
			Toast.makeText(activity,activity.getString(R.string.vcode_phonenum_empty) , Toast.LENGTH_SHORT).show();
		} else {	
			// Stored before the request, so onCreateView can refill the field if this step is
			// shown again.
			activity.intent.putExtra("reg_phone_num", phoneEdit.getText().toString());
			// The message (what = 1) is taken from handler, so onCreateView must have run first;
			// it is handed to the request.
			Message msg = handler.obtainMessage(1);
			ProgressAsyncTask task = new ProgressAsyncTask(activity, handler, true);
			task.execute(new ApiRequest[]{new CheckMobileAuthKeyTask(1004, msg, activity, phoneEdit.getText().toString(), vcodeEdit.getText().toString())});
		}
	}

	@Override
	public void onStepPrevious() {
		// The intent still carries any phone number
		// stored in onStepNext.
		activity.setResult(Activity.RESULT_CANCELED, activity.intent);
		activity.finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the XML root's layout params are not applied.
		View v = inflater.inflate(R.layout.reg_step1_frag, null);
		activity = (RegisterActivity)getActivity();	

		phoneEdit = (EditText)v.findViewById(R.id.ed_reg_phone_num);
		phoneLabel = (TextView)v.findViewById(R.id.text_reg_phone_num);
		vcodeEdit = (EditText)v.findViewById(R.id.ed_reg_vcode);
		vcodeLabel = (TextView)v.findViewById(R.id.text_reg_vcode);
		
		phoneEdit.setOnClickListener(new PhoneClickListener(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		vcodeEdit.setOnClickListener(new VcodeClickListener(this));
		vcodeEdit.addTextChangedListener(new VcodeTextWatcher(this));
		
		// A number saved by onStepNext is restored and its label hidden, so returning from step
		// two keeps the entry.
		String phoneName = activity.intent.getStringExtra("reg_phone_num");
		if (phoneName != null){
			phoneEdit.setText(phoneName);	
			phoneLabel.setVisibility(View.GONE);
		}
		
		vcodeButton = (Button)v.findViewById(R.id.btn_reg_vcode);
		// A non-empty pendingValue on the activity pre-fills the code field.
		if (activity.pendingValue != null && !activity.pendingValue.isEmpty()) {
			vcodeEdit.setText(activity.pendingValue);
		}
		vcodeButton.setOnClickListener(new VcodeButtonListener(this));
		// The host's shared button and third-party area are set for this step; step two changes
		// both again.
		activity.registerButton.setText(R.string.next);
		handler = new VcodeHandler(this);
		activity.thirdPartyContainer.setVisibility(View.VISIBLE);
		return v;
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling stops the timer's thread, so it does not keep running after the views are
		// gone; the field stays null until a timer is assigned.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroyView();
	}
	
}
