/*
 * Failure callback for sending, which ignores the result code, cancels the countdown timer if one
 * exists, and restores the send button to enabled with its send label.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.task.FailureListener;

class CountdownFinishListener implements FailureListener {
	final ForgetPasswordActivity activity;

	CountdownFinishListener(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
		}
		activity.sendButton.setEnabled(true);
		activity.sendButton.setText(R.string.sendposition);
	}
}
