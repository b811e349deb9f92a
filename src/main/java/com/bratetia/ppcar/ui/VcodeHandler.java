/*
 * Handles register step 1 on the thread that created it, both for server replies and for its own
 * countdown messages. What 0 starts a 60-second countdown that disables the code button. A Timer
 * thread lowers the shared countdown once a second and posts what 2 for each tick and what 3 at
 * zero, so every button update happens on the handler's thread. What 1 stops any countdown, stores
 * the typed code in the activity's pendingValue, advances its stage and shows step 2.
 */
package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Register step 1: 0 code sent (60 s countdown on the button), 1 code verified (go to step 2),
 * 2 countdown tick, 3 countdown over.
 */
class VcodeHandler extends Handler {
	final RegisterStep1Fragment fragment;

	VcodeHandler(RegisterStep1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(fragment.activity, fragment.activity.getString(R.string.vcode_send_ok), Toast.LENGTH_SHORT).show();
			fragment.countdown = 60;
			fragment.vcodeButton.setEnabled(false);
			fragment.vcodeButton.setText(String.format(fragment.activity.getString(R.string.req_vcode_wait), fragment.countdown));
			// Cancels a countdown left from an earlier send; otherwise two timers would lower the
			// same count twice a second.
			if (fragment.countdownTimer != null)
				fragment.countdownTimer.cancel();
			fragment.countdownTimer = new Timer();
			fragment.countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// This runs on the Timer thread. From 60, the first tick gives 59 and posts
					// what 2, and the sixtieth gives 0 and posts what 3.
					fragment.countdown--;
					sendEmptyMessage(fragment.countdown == 0 ? 3 : 2);
				}
			}, 1000, 1000);
			break;
		case 1:
			if (fragment.countdownTimer != null)
				fragment.countdownTimer.cancel();
			fragment.activity.pendingValue = fragment.vcodeEdit.getText().toString();
			fragment.activity.stage++;
			fragment.activity.showFragment(new RegisterStep2Fragment());
			break;
		case 2:
			fragment.vcodeButton.setText(String.format(fragment.activity.getString(R.string.req_vcode_wait), fragment.countdown));
			break;
		case 3:
			// What 3 is only posted by the task scheduled in case 0, so the timer has been set by
			// then.
			fragment.countdownTimer.cancel();
			fragment.vcodeButton.setText(R.string.req_vcode);
			fragment.vcodeButton.setEnabled(true);
			break;
		}
	}
}
