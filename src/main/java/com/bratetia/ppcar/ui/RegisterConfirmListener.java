/*
 * Dialog button handler that sends the registration request through a background progress task.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.RegisterRequestTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;

/**
 * Confirms the registration: the verified number and the typed password go to the server.
 */
class RegisterConfirmListener implements DialogInterface.OnClickListener {
	final RegisterStep2Fragment fragment;

	RegisterConfirmListener(RegisterStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored. The phone number comes from the activity's reg_phone_num
		// extra, the password is read from the box at confirm time, and the reply is posted to the
		// fragment's handler as MSG_PASSWORD.
		new ProgressAsyncTask(fragment.activity, fragment.handler, true).execute(new ApiRequest[] {
				new RegisterRequestTask(1002, fragment.handler.obtainMessage(fragment.MSG_PASSWORD), fragment.activity,
						fragment.activity.intent.getStringExtra("reg_phone_num"),
						fragment.passwordEdit.getText().toString()) });
	}
}
