/*
 * Password change screen: onCreate binds three password fields and two buttons, and gives each a
 * listener or watcher object built with this activity. validateAndSubmit checks the typed old
 * password against AppPreferences and the new password against its repeat. On the first failed
 * check it posts a message code to handler; otherwise it stores both values and calls
 * sendPasswordChange, which runs a ChangePasswordTask inside a ProgressAsyncTask. Analytics
 * sessions open in onStart and close in onStop.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.ChangePasswordTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.AppPreferences;

public class PasswordSettingsActivity extends BaseActivity {

	private EditText oldPasswordInput, newPasswordInput, againPasswordInput; 
	private Button backButton, settingButton;

	/**
	 * Message codes for handler: validateAndSubmit posts 0x01 for a wrong old password and 0x02
	 * for a mismatch, and sendPasswordChange attaches 0x05 to the request.
	 */
	private final int msgOldPasswordWrong = 0x01;
	private final int msgPasswordMismatch = 0x02;
	private final int msgCodeThree = 0x03;
	private final int msgCodeFour = 0x04;
	private final int msgSubmit = 0x05;
	private final int msgCodeSix = 0x06;

	/**
	 * Filled only after both checks pass; sendPasswordChange reads these fields, not the inputs.
	 */
	private String oldPassword = null;
	String newPassword = null;
	public static Context context;
	/**
	 * Created during field initialisation, before onCreate runs, and bound to this activity
	 * instance.
	 */
	private Handler handler = new PasswordHandler(this);

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.password_settings_main);

		backButton = (Button)findViewById(R.id.password_main_backbtn);
		backButton.setOnClickListener(new PasswordCloseListener(this));
		
		settingButton = (Button)findViewById(R.id.password_setting_btn);
		settingButton.setOnClickListener(new PasswordSaveListener(this));

		oldPasswordInput = (EditText)findViewById(R.id.old_password_inpt);
		newPasswordInput = (EditText)findViewById(R.id.new_password_inpt);
		againPasswordInput = (EditText)findViewById(R.id.again_password_inpt);

		oldPasswordInput.addTextChangedListener(new OldPasswordWatcher(this));
		newPasswordInput.addTextChangedListener(new NewPasswordWatcher(this));
		againPasswordInput.addTextChangedListener(new AgainPasswordWatcher(this));
	}

	
	final void validateAndSubmit() {
		String oldPw = oldPasswordInput.getText().toString();
		String newPw = newPasswordInput.getText().toString();
		String againPw = againPasswordInput.getText().toString();

		// Exact, case-sensitive match, so a stored "abc" rejects "abc " and "ABC". This check runs
		// first, so a mismatch between the new fields is reported only once the old password is
		// right.
		if (!AppPreferences.getPassword().equals(oldPw)) {
			Message msg = handler.obtainMessage(msgOldPasswordWrong);
			handler.sendMessage(msg);
			return;
		}

		// Two empty new fields are equal, so they pass this check.
		if (!newPw.equals(againPw)) {
			Message msg = handler.obtainMessage(msgPasswordMismatch);
			handler.sendMessage(msg);
			return;
		}

		oldPassword = oldPw;
		newPassword = newPw;

		sendPasswordChange();
	}


	private void sendPasswordChange() {
		// The message is obtained here with code 0x05 and handed to the request, while the
		// progress task gets the same handler.
		Message msg = handler.obtainMessage(msgSubmit);
		new ProgressAsyncTask(this, 
				handler, true).execute(new ApiRequest[] { new ChangePasswordTask(1022, 
						msg, this, oldPassword, newPassword) });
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
