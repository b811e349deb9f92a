/*
 * Flags sync_car_info in the intent, dismisses the dialog and sets autoSync, which
 * FragmentHandler's code 0 reads to query the route, before publishing.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class SyncCarInfoDialogListener implements DialogInterface.OnClickListener {
	
	final EventPreViewFragment fragment;
	
	SyncCarInfoDialogListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
		fragment.activity.intent.putExtra("sync_car_info", true);
    	dlg.dismiss();
    	fragment.autoSync = true;
    	fragment.publishEvent();
	}

}
