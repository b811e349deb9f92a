/*
 * Shows a spinner-style wait dialog on the phone screen, then starts AuthPhoneThread, whose what-0
 * reply leads PhoneHandler to dismiss this same dialog.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class AuthPhoneClickListener implements View.OnClickListener {
	final PerfectMyMobilePhone activity;

	AuthPhoneClickListener(PerfectMyMobilePhone activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The dialog is kept on the activity so PhoneHandler can dismiss it later.
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog.setProgressStyle(0);
		this.activity.progressDialog.setTitle(this.activity
				.getString(R.string.capital_dialog_wait_tip));
		this.activity.progressDialog.show();
		new AuthPhoneThread(this).start();
	}
}
