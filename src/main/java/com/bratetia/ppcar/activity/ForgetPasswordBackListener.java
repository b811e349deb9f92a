/*
 * Click handler that closes the password-recovery activity by calling finish on it.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class ForgetPasswordBackListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	ForgetPasswordBackListener(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
