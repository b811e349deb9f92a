/*
 * On the positive button, asks PincheMatchActivity to run requestMatchListMore for the stored
 * event code and the parent's list position.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnClickListener
{
	final CancelJoinClickListener parent;
	final String eventCode;
	
	CancelConfirmListener(CancelJoinClickListener parent, String eventCode) {
		this.parent = parent;
		this.eventCode = eventCode;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// parent.position is read at click time, not when this listener was built.
		parent.activity.requestMatchListMore(this.eventCode, parent.position);
	}
}
