/*
 * Opens RegisterActivity from MainActivity with request code 3, so its result returns to
 * MainActivity's onActivityResult.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final MainActivity activity;

	RegisterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivityForResult(intent, 3);
	}
}
