/*
 * Timer task that counts the resend delay down by one on each run and asks the activity's handler
 * to redraw or reset the send button.
 */
package com.bratetia.ppcar.activity;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
	final ForgetPasswordActivity activity;

	CountdownTimerTask(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// 倒数读秒
		activity.countdown--;
		// For example, a countdown of 1 becomes 0 here, which posts 4 and stops the timer; any
		// other value posts 3.
		if (activity.countdown == 0) {
			activity.handler.sendEmptyMessage(4);
			activity.countdownTimer.cancel();
		} else {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
