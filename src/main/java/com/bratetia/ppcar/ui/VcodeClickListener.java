package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Tapping the verification code box hides its overlay label.
 */
class VcodeClickListener implements View.OnClickListener {
	final RegisterStep1Fragment fragment;

	VcodeClickListener(RegisterStep1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.vcodeLabel.setVisibility(View.GONE);
	}
}
