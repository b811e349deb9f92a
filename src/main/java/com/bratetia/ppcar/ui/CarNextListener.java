package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Next (or confirm) on the car step.
 */
class CarNextListener implements View.OnClickListener {
	final SelectCarFragment fragment;

	CarNextListener(SelectCarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onStepNext();
	}
}
