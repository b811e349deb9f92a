/*
 * Text watcher on the registration password box that toggles its overlay label after each edit.
 */
package com.bratetia.ppcar.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password box's overlay label only while the box is empty.
 */
class PasswordTextWatcher implements TextWatcher {
	final RegisterStep2Fragment fragment;

	PasswordTextWatcher(RegisterStep2Fragment fragment) {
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
		// Runs after every change, typed or set in code, so emptying the box brings the label back
		// after PasswordClickListener hid it.
		fragment.passwordLabel.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
	}
}
