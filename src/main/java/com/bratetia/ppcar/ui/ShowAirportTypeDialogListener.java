/*
 * Opens a list dialog of airport event types from airport_evt_type. AirportTypeItemClickListener
 * gets the picked index and reaches the fragment through this object.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class ShowAirportTypeDialogListener implements View.OnClickListener {
	final SelectEventFragment fragment;

	ShowAirportTypeDialogListener(SelectEventFragment sef) {
		fragment = sef;
	}

	@Override
	public void onClick(View arg0) {
		// getActivity() supplies the dialog context, so the fragment must be attached when this
		// runs.
		new AlertDialog.Builder(fragment.getActivity())
				.setTitle(R.string.evt_sel_diag_title)
				.setItems(R.array.airport_evt_type,
						new AirportTypeItemClickListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}
}
