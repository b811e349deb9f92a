/*
 * Asks the activity to remove the favourite through requestRemoveFavourite on any press of the
 * button it is set on; which is not checked.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class ProfileDialogCancelListener implements DialogInterface.OnClickListener
{
	final PincheEventDetailActivity activity;
	
	ProfileDialogCancelListener(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.requestRemoveFavourite();
	}
}
