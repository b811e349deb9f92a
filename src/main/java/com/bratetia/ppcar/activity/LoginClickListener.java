/*
 * Opens LoginActivity from MainActivity with request code 4, so its result returns to
 * MainActivity's onActivityResult.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final MainActivity activity;

	LoginClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 4);
	}
}
