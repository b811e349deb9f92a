package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Back from the airport (GO_AIRPORT) to the departure on the map.
 */
class AirportDepartureListener implements View.OnClickListener {
	final SelectAirPortFragment fragment;

	AirportDepartureListener(SelectAirPortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mActivity.stage--;
		fragment.mActivity.pendingCancel = false;
		fragment.mActivity.showFragment(new DeptAndDestFragment());
	}
}
