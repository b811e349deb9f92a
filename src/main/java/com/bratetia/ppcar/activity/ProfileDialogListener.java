/*
 * Calls the activity's requestEventEnd when its dialog button is pressed; the which argument is
 * ignored.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class ProfileDialogListener implements DialogInterface.OnClickListener
{
	final PincheEventDetailActivity activity;
	
	ProfileDialogListener(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.requestEventEnd();
	}
}
