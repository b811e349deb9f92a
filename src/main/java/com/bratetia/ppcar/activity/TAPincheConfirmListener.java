/*
 * OK-button handler for the cancel confirmation dialog; it keeps the event code it was built with
 * and reads the row position from the cancel listener that created it.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class TAPincheConfirmListener implements DialogInterface.OnClickListener {

	final TAPincheCancelClickListener parent;

	final String eventCode;

	TAPincheConfirmListener(TAPincheCancelClickListener parent,
			String eventCode) {
		this.parent = parent;
		this.eventCode = eventCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming cancels the event using the originating listener's row position.
		parent.activity.cancelCommuteEvent(eventCode, parent.position);
	}

}
