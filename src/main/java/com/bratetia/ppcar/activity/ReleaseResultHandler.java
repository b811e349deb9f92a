/*
 * Shows the outcome of a release request on the handler's thread. Code 0 with arg1 1 dismisses the
 * progress dialog and toasts success; code 1 dismisses it and toasts failure.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.R;

class ReleaseResultHandler extends Handler {

	final ReleaseInvition activity;

	ReleaseResultHandler(ReleaseInvition activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Code 0 with any other arg1 leaves the dialog showing and shows no toast.
			if (msg.arg1 == 1) {
				activity.progressDialog.dismiss();
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.release_successful),
						Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.release_failed),
					Toast.LENGTH_LONG).show();

			break;

		default:
			break;
		}
	}

}
