/*
 * Lets the user view and change a common email address. onCreate wires the back, save and clear
 * controls and a text watcher to listener classes, and pre-fills the field from AppConfig.
 * requestSave starts ProfileFetchTask on a new thread. saveAndFinish stores the field in
 * AppPreferences and closes the screen, and showErrorToast turns an error code into a message.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.AppPreferences;

public class CommonEmailSettingActivity extends BaseActivity {
	private final int stateZero = 0;
	private final int stateOne = 1;
	private final int stateTwo = 2;

	private Button backButton;
	private Button saveButton;
	ImageView clearButton;
	EditText emailInput;
	/**
	 * Static reference to the most recently created screen, used as the context for toasts.
	 */
	public static Context context;

	private boolean enabled = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.email_setting_main);

		backButton = (Button) findViewById(R.id.email_main_backbtn);
		backButton.setOnClickListener(new EmailSettingCloseListener(this));

		saveButton = (Button) findViewById(R.id.email_storebtn);
		saveButton.setOnClickListener(new EmailSettingSaveListener(this));

		clearButton = (ImageView) findViewById(R.id.email_clear_btn);
		clearButton.setOnClickListener(new EmailSettingClearListener(this));

		emailInput = (EditText) findViewById(R.id.email_input);

		emailInput.addTextChangedListener(new EmailTextWatcher(this));

		// The field is left as laid out when no email is stored.
		String email = AppConfig.getInstance().getCommonEmail();
		if (email != null && email.length() > 0) {
			emailInput.setText(email);
		}
	}

	/**
	 * Stores the field text as typed, shows the success toast and closes the screen.
	 */
	final void saveAndFinish() {
		// save common email
		AppPreferences.setCommonEmail(emailInput.getText().toString());

		Toast.makeText(
				context,
				getString(R.string.modify_success_tip),
				Toast.LENGTH_SHORT).show();

		this.finish();
	}

	/**
	 * Codes E001008001 to E001008004 each get their own string; any other code, e.g. E001008009,
	 * shows the err001008005 text, and a null code throws.
	 */
	final void showErrorToast(String errorCode) {
		String errorTip = getString(R.string.err001008005);
		if (errorCode.equals("E001008001")) {
			errorTip = getString(R.string.err001008001);
		} else if (errorCode.equals("E001008002")) {
			errorTip = getString(R.string.err001008002);
		} else if (errorCode.equals("E001008003")) {
			errorTip = getString(R.string.err001008003);
		} else if (errorCode.equals("E001008004")) {
			errorTip = getString(R.string.err001008004);
		}

		Toast.makeText(context, errorTip, Toast.LENGTH_SHORT).show();
	}

	final void requestSave() {
		startSaveThread();
	}

	final void clearEmailInput() {
		emailInput.setText("");
	}

	/**
	 * Runs ProfileFetchTask off the main thread; each call starts a new thread.
	 */
	private void startSaveThread() {
		new Thread(new ProfileFetchTask(this)).start();
	}

	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}

	Handler handler = new EmailSettingHandler(this);
}
