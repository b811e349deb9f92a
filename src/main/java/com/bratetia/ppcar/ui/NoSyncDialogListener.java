/*
 * Dismisses the dialog and clears autoSync before publishing; FragmentHandler's code 0 reads
 * autoSync to decide between a route query and finishing.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class NoSyncDialogListener implements DialogInterface.OnClickListener {
	final EventPreViewFragment fragment;
	
	NoSyncDialogListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
    	dlg.dismiss();
    	fragment.autoSync = false;
    	fragment.publishEvent();
	}

}
