/*
 * Requests a verification code for the typed phone number. A MobileAuthRequest with id 1003 runs
 * inside a ProgressAsyncTask that carries a prepared what-0 message. RegisterHandler treats what 0
 * as "code sent" and starts the resend countdown.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;
import android.view.View;

import com.bratetia.ppcar.request.MobileAuthRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

class ProfileMobileSendCodeListener implements View.OnClickListener 
{
	final ProfileMobileRegister activity;
	
	ProfileMobileSendCodeListener(ProfileMobileRegister activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Message msg = activity.handler.obtainMessage(0);
		new ProgressAsyncTask(activity, activity.handler, true).execute(
				new MobileAuthRequest(1003, msg, activity, activity.phoneEdit.getText().toString()));
	}
}
