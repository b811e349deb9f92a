/*
 * Resend-button handler that delegates to the activity's onSendClicked, the same method the send
 * button calls.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	ResendClickListener(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSendClicked();
	}
}
