package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.view.View;

/**
 * Back on the car step, the first one of the wizard: leaves the wizard.
 */
class CarBackListener implements View.OnClickListener {
	final SelectCarFragment fragment;

	CarBackListener(SelectCarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.setResult(Activity.RESULT_CANCELED);
		fragment.activity.finish();
	}
}
