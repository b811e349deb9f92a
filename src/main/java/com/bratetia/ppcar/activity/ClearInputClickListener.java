/*
 * Click handler that empties the email field of the password-recovery screen by setting its text
 * to an empty string.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	ClearInputClickListener(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.emailInput.setText("");
	}
}
