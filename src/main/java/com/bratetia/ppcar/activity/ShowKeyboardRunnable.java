/*
 * Asks the input method manager to show the soft keyboard for the email field. The SHOW_IMPLICIT
 * flag marks the request as not a direct user action, so the system may decline it.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	final ForgetPasswordActivity activity;

	ShowKeyboardRunnable(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.emailInput,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
