/*
 * Handles the cancel button on one row of TAPincheActivity's list. If the view is shown, it reads
 * the row's WorkEvent from the adapter and either builds a dialog on TAPincheActivity.context,
 * whose OK button goes to TAPincheConfirmListener, or calls cancelCommuteEvent directly.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.WorkEvent;

class TAPincheCancelClickListener implements View.OnClickListener {

	final TAPincheActivity activity;

	/**
	 * Package-private so that TAPincheConfirmListener can read the row position when the user
	 * confirms.
	 */
	int position;

	private String eventCode;
	private String status;

	TAPincheCancelClickListener(TAPincheActivity activity,
			int position, String eventCode, String status) {
		this.activity = activity;
		this.position = position;
		this.eventCode = eventCode;
		this.status = status;
	}

	@Override
	public void onClick(View v) {

		if (v.isShown()) {

			WorkEvent item = (WorkEvent) activity.adapter.getItem(position);
			String event_code = this.eventCode;

			// Decides on the item's current isFavorite from the adapter, not the status passed in.
			// Plate "1" asks for confirmation first; other values cancel at once.
			if (item.getIsFavorite().equals("1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TAPincheActivity.context);
				builder.setTitle(R.string.app_name_zh);
				builder.setMessage(R.string.confirm_cancel);
				builder.setPositiveButton(
						TAPincheActivity.context.getString(R.string.ok),
						new TAPincheConfirmListener(this, event_code));
				// The negative button has no listener, so it only closes the dialog.
				builder.setNegativeButton(
						TAPincheActivity.context.getString(R.string.cancel), null);

				builder.show();

			} else {
				activity.cancelCommuteEvent(eventCode, position);
			}
		}
	}

}
