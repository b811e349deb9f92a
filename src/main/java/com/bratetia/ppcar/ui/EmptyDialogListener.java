/*
 * Dialog button listener whose click runs no code of its own, leaving the dialog's own handling of
 * the press unchanged.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	
	final EventPreViewFragment fragment;
	
	EmptyDialogListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
	}

}
