/*
 * Dialog button listener that returns at once; the press has no effect beyond the dialog's own
 * handling.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener {
	
	final EventPreViewFragment fragment;
	
	IgnoreDialogListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
		return;
	}

}
