/*
 * Send-button handler that passes the click straight to the activity's onSendClicked method.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	SendCodeClickListener(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSendClicked();
	}
}
