/*
 * Dialog click handler whose onClick does nothing, so the button only closes the alert.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener {

	final MainHandler handler;

	IgnoreDialogListener(MainHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface di, int position) {
		return;
	}
}
