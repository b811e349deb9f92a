/*
 * Handles the cancel/join button of a match row. When the row's event is a favourite ("1"), it
 * asks for confirmation and CancelConfirmListener sends the request; otherwise it calls
 * requestMatchList at once.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.WorkEvent;

class CancelJoinClickListener implements View.OnClickListener
{
	final PincheMatchActivity activity;
	int position;
	private String eventCode;
	private String status;

	CancelJoinClickListener(PincheMatchActivity activity, int position, String eventCode, String status) {
		this.activity = activity;
		this.position = position;
		this.eventCode = eventCode;
		this.status = status;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks on a view that is not currently shown are dropped.
		if(!v.isShown())
			return;

		WorkEvent evt = (WorkEvent)activity.adapter.getItem(position);
		final String elem = this.eventCode;
		
		// The favourite flag is read from the adapter item at click time, not from the status
		// field; a null flag throws.
		if(evt.getIsFavorite().equals("1")) {
			
			AlertDialog.Builder normalDialog = new AlertDialog.Builder(PincheMatchActivity.appContext);
			normalDialog.setTitle(R.string.app_name_zh);
			normalDialog.setMessage(R.string.confirm_cancel);
	
			normalDialog.setPositiveButton(PincheMatchActivity.appContext.getString(R.string.ok), 
					new CancelConfirmListener(this, elem));
			// The negative button has no listener, so it only closes the dialog.
			normalDialog.setNegativeButton(PincheMatchActivity.appContext.getString(R.string.cancel), null);
			normalDialog.show();
		}
		else
		{
			activity.requestMatchList(this.eventCode, position);
		}		
	}	
}
