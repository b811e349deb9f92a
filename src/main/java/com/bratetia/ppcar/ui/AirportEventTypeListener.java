package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Back from the airport (OFF_AIRPORT) to the event type.
 */
class AirportEventTypeListener implements View.OnClickListener {
	final SelectAirPortFragment fragment;

	AirportEventTypeListener(SelectAirPortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mActivity.stage--;
		fragment.mActivity.showFragment(new SelectEventFragment());
	}
}
