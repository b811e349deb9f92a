/*
 * Cancel button on the login screen that reports RESULT_CANCELED to the caller and then closes the
 * activity.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

class LoginCancelListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
