package com.bratetia.ppcar.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the verification code box's overlay label only while the box is empty.
 */
class VcodeTextWatcher implements TextWatcher {
	final RegisterStep1Fragment fragment;

	VcodeTextWatcher(RegisterStep1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.vcodeLabel.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
	}
}
