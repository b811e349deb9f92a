package com.bratetia.ppcar.activity;

import android.view.View;

/**
 * Closes ForgetPasswordActivity on click, with no result set.
 */
class FinishClickListener2 implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	FinishClickListener2(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
