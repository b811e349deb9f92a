/*
 * Opens a list dialog of work event types from wok_type and hands the picked index to
 * WorkTypeItemClickListener.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class ShowWorkTypeDialogListener implements View.OnClickListener {
	final SelectEventFragment fragment;
	ShowWorkTypeDialogListener(SelectEventFragment sef){
		fragment = sef;
	}
	@Override
	public void onClick(View arg0) {
		// The flag is cleared as soon as the dialog opens, even if the user then cancels it.
		fragment.activity.pendingCancel = false;  // Explicitly set the pending cancel flag to false;
		new AlertDialog.Builder(fragment.getActivity())
		.setTitle(R.string.evt_sel_diag_title)
		.setItems(R.array.wok_type, new WorkTypeItemClickListener(this))
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
}
