/*
 * TextWatcher that holds a PasswordSettingsActivity reference and keeps no other state; all three
 * of its callbacks have empty bodies, so typing in the box changes nothing from here.
 */
package com.bratetia.ppcar.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the new password box; the checks run on save.
 */
class NewPasswordWatcher implements TextWatcher {
	final PasswordSettingsActivity activity;

	NewPasswordWatcher(PasswordSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
