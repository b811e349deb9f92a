/*
 * Dialog click handler for MainActivity that does nothing when clicked.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	NoOpDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		return;
	}

}
