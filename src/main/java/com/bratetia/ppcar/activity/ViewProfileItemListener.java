/*
 * Handles a choice in the accusation dialog. Indexes 0 to 4 show a wait spinner and send that
 * item's text as the reason, and any other index dismisses the dialog.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.bratetia.ppcar.R;

class ViewProfileItemListener implements DialogInterface.OnClickListener {
	final ViewProfileInfoActivity activity;
	final CharSequence[] items;
	
	ViewProfileItemListener(ViewProfileInfoActivity activity, CharSequence[] items) {
		super();
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				// A new ProgressDialog replaces the stored one on each choice, so
				// ViewProfileHandler's later dismiss acts on this one.
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setTitle(activity.getString(R.string.capital_dialog_wait_tip));
				activity.progressDialog.show();
				// items must hold at least which+1 entries; for example, index 3 sends the text of
				// items[3].
				String reason = items[which].toString();
				activity.sendAccusation(reason);
				break;
			default:
				activity.accusationDialog.dismiss();
				break;
		}
	}
}
