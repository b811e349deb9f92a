package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Tapping the password box hides its overlay label.
 */
class PasswordClickListener implements View.OnClickListener {
	final RegisterStep2Fragment fragment;

	PasswordClickListener(RegisterStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.passwordLabel.setVisibility(View.GONE);
	}
}
