/*
 * Drives the phone registration screen from handler messages. What 0 means the code was sent and
 * starts a 60-second countdown on the code button. What 1 saves the phone number and closes the
 * screen. What 2 refreshes the countdown label, and what 3 restores the button.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;

import java.util.Timer;

class RegisterHandler extends Handler
{
	final ProfileMobileRegister activity;
	
	RegisterHandler(ProfileMobileRegister activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			 Toast.makeText(
					activity,
					activity.getString(R.string.vcode_send_ok), 
					Toast.LENGTH_SHORT).show();
			 activity.countdown = 60;
			 activity.vcodeButton.setEnabled(false);
			 activity.vcodeButton.setText(
					 String.format(activity.getString(R.string.req_vcode_wait), activity.countdown));
			 // A new Timer is made for each send. Its first tick comes after one second and it
			 // repeats every second, so the label reads 60, then 59, and so on until the task
			 // posts 3 at zero.
			 activity.timer = new Timer();
			 activity.timer.schedule(new ProfileMobileCountdownTask(this), 1000, 1000);
			break;
		case 1:
			// timer is still null if no code was ever requested.
			if (activity.timer != null)
			{
				activity.timer.cancel();
			}
			// The typed number is stored in AppConfig before the screen closes.
			AppConfig.getInstance().setMobilePhone(activity.phoneEdit.getText().toString());
			activity.finish();
			break;
		case 2:
			// The tick label shows a countdown that ProfileMobileCountdownTask has already decremented.
			activity.vcodeButton.setText(
					 String.format(activity.getString(R.string.req_vcode_wait), activity.countdown));
			break;
		case 3:
			activity.vcodeButton.setText(R.string.req_vcode);
			activity.vcodeButton.setEnabled(true);
			activity.timer.cancel();
			break;
		}
	}

}
