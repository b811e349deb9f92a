package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Tapping the password again box hides its overlay label.
 */
class ConfirmClickListener implements View.OnClickListener {
	final RegisterStep2Fragment fragment;

	ConfirmClickListener(RegisterStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmLabel.setVisibility(View.GONE);
	}
}
