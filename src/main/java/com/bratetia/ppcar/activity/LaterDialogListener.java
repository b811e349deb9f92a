/*
 * Negative-button handler for the optional update prompt that does nothing, so no download starts.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class LaterDialogListener implements DialogInterface.OnClickListener {

	final MainHandler handler;

	LaterDialogListener(MainHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
