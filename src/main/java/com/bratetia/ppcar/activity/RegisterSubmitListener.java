/*
 * Submits the typed phone number and code for checking once both fields are filled, and shows a
 * toast otherwise. The check runs as CheckMobileAuthKeyTask id 1004 inside a ProgressAsyncTask
 * with a what-1 message. RegisterHandler handles what 1 by saving the number and closing the
 * screen.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.request.CheckMobileAuthKeyTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;

class RegisterSubmitListener implements View.OnClickListener 
{
	final ProfileMobileRegister activity;
	
	RegisterSubmitListener(ProfileMobileRegister activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.phoneEdit.getText().toString().isEmpty() == false && 
			activity.vcodeEdit.getText().toString().isEmpty() == false) {
			// The countdown is stopped before checking. This reads the timer that RegisterHandler
			// creates when a code is sent.
			activity.timer.cancel();
			// verify the code sent to this number
			Message msg = activity.handler.obtainMessage(1);
			new ProgressAsyncTask(activity, activity.handler, true).execute(
					new CheckMobileAuthKeyTask(1004, msg, activity, 
							activity.phoneEdit.getText().toString(), activity.vcodeEdit.getText().toString()));
		} else {
			Toast.makeText(
 				   activity, 
 				   activity.getString(R.string.vcode_phonenum_empty),
 				   Toast.LENGTH_SHORT).show();
		}
	}
	
}
