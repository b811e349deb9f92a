package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Register step 2: message 0 means registered (and signed in), so the register screen closes OK.
 */
class PasswordHandler extends Handler {
	final RegisterStep2Fragment fragment;

	PasswordHandler(RegisterStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == fragment.MSG_PASSWORD) {
			fragment.activity.setResult(Activity.RESULT_OK, fragment.activity.intent);
			fragment.activity.finish();
		}
	}
}
