/*
 * Lets the user enter an email and request a password reset, then disables the send button while a
 * countdown runs. onSendClicked checks that the field is not empty and shows an alert if it is;
 * otherwise requestReset sends ForgotPasswordRequest with code 1023 through ProgressAsyncTask. The
 * result reaches handler as index1, and CountdownFinishListener is set as the failure listener.
 * startCountdown replaces any running Timer with a new one that runs CountdownTimerTask every
 * second, starting from a countdown of 61.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.ForgotPasswordRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity {
	private TextView headerTitle;
	private Button headerBackButton;
	private Button headerSendButton;
	EditText emailInput;
	ImageView cancelImage;
	Button sendButton;
	private boolean isCounting = false;
	private final int index0 = 0;
	private final int index1 = 1;
	private final int index2 = 2;
	private final int index3 = 3;
	private final int index4 = 4;
	final void onSendClicked(){
		if(isEmailFilled()){
			requestReset();
		}else{
			AlertDialog.Builder regiBuilder = new AlertDialog.Builder(self);
			regiBuilder.setMessage(R.string.input_error);
			regiBuilder.setPositiveButton(R.string.hao,null);
			regiBuilder.show();
		}
	}
	/**
	 * True for any non-empty text, including text of only spaces, since nothing is trimmed.
	 */
	private boolean isEmailFilled(){
		String phone = emailInput.getText().toString();
		if(phone!=null&&phone.length()>0){
			return true;
		}else{
			return false;
		}
	}
	
	private void requestReset(){
		// isCounting is set before the request goes out; stopCountdown clears it again.
		isCounting = true;
		Message msg = handler.obtainMessage(index1);
		ProgressAsyncTask op = new ProgressAsyncTask(this,handler,false);
		ApiRequest[] r = new ApiRequest[]{
				new ForgotPasswordRequest(1023,msg,this,
						emailInput.getText().toString())
		};
		// The failure listener is set before execute, so it is in place if the request fails.
		op.setFailureListener(new CountdownFinishListener(this));
		op.execute(r);
	}
	
	
	/**
	 * Clears isCounting, then calls startCountdown, which restarts the timer from 61.
	 */
	final void stopCountdown(){
		isCounting = false;
		startCountdown();
	}
	
	Timer countdownTimer;
	int countdown;
	TimerTask countdownTask;
	void startCountdown(){
		 // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new one
		 // is made; this keeps a single countdown running.
		 if(this.countdownTimer!=null){
			 countdownTimer.cancel();
		 }
		 countdownTimer = new Timer();
		 sendButton.setEnabled(false);
		 countdown = 61;
		 countdownTask = new CountdownTimerTask(this);
		 // The first run happens with no delay, then one run every 1000 ms.
		 countdownTimer.schedule(this.countdownTask,0,1000);
	}
	
	public ForgetPasswordActivity self;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_main);
		self = this;
		// Created here so that startCountdown and onDestroy have a timer to cancel.
		this.countdownTimer = new Timer();
		headerTitle = (TextView)findViewById(R.id.header_2_title);
		headerTitle.setText(getString(R.string.forget_password));
		headerBackButton = (Button)findViewById(R.id.header_2_btn1);
		headerBackButton.setText(getString(R.string.back));
		headerBackButton.setOnClickListener(new ForgetPasswordBackListener(this));
		headerSendButton = (Button)findViewById(R.id.header_2_btn2);
		
		headerSendButton.setText(getString(R.string.sendposition));
		headerSendButton.setOnClickListener(new ResendClickListener(this));
		
		sendButton = (Button)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new SendCodeClickListener(this));
		cancelImage = (ImageView)findViewById(R.id.cancel_img);
		cancelImage.setOnClickListener(new ClearInputClickListener(this));
		emailInput = (EditText)findViewById(R.id.pwd_email_input);
		Handler kh = new Handler();
		// Runs ShowKeyboardRunnable 200 ms later on the main thread's looper.
		kh.postDelayed(new ShowKeyboardRunnable(this), 200);
		emailInput.addTextChangedListener(new ForgetPasswordEmailWatcher(this));
	}
	
	@Override
	protected void onDestroy(){
		// Cancels the timer so its task stops running once the screen is gone.
		if(this.countdownTimer!=null){
			this.countdownTimer.cancel();
		}
		super.onDestroy();
	}
	
	/********************************HANDLER**************************************/
	Handler handler = new ForgetPasswordHandler(this);
	/************************************Analytics*******************************************/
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
