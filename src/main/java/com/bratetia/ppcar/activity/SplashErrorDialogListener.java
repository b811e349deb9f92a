/*
 * Button listener for the splash network-error dialog; pressing it finishes the splash activity
 * that the handler holds.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class SplashErrorDialogListener implements DialogInterface.OnClickListener {

	final SplashHandler handler;

	SplashErrorDialogListener(SplashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}

}
