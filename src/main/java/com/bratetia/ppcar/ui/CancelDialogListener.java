package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the address edit dialog: it dismisses the dialog and leaves the popup address
 * and intent extras unchanged.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final PopupAddressClickListener owner;
	
	CancelDialogListener(PopupAddressClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
