/*
 * Finishes the detail activity when the error dialog's button is pressed; which button it was is
 * not checked.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class EventDetailErrorDialogListener implements DialogInterface.OnClickListener
{
	final PincheEventDetailActivity activity;
	
	EventDetailErrorDialogListener(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}
}
