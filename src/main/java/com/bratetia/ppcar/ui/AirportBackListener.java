package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Back from an airport edit that started at the preview: returns to the preview.
 */
class AirportBackListener implements View.OnClickListener {
	final SelectAirPortFragment fragment;

	AirportBackListener(SelectAirPortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mActivity.pendingPublish = false;
		fragment.mActivity.showFragment(new EventPreViewFragment());
	}
}
