package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Tapping the phone number box hides its overlay label.
 */
class PhoneClickListener implements View.OnClickListener {
	final RegisterStep1Fragment fragment;

	PhoneClickListener(RegisterStep1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.phoneLabel.setVisibility(View.GONE);
	}
}
