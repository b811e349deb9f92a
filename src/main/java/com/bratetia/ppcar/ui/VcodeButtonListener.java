package com.bratetia.ppcar.ui;

import android.os.Message;
import android.view.View;

import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.MobileAuthRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

/**
 * "Get code": asks the server to send a verification code to the typed number (reply what 0).
 */
class VcodeButtonListener implements View.OnClickListener {
	final RegisterStep1Fragment fragment;

	VcodeButtonListener(RegisterStep1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Message msg = fragment.handler.obtainMessage(fragment.STATE_IDLE);
		new ProgressAsyncTask(fragment.activity, fragment.handler, true).execute(new ApiRequest[] {
				new MobileAuthRequest(1003, msg, fragment.activity, fragment.phoneEdit.getText().toString()) });
	}
}
