/*
 * TextWatcher that sets ForgetPasswordActivity.cancelImage visibility after every edit, based only
 * on the resulting text length.
 */
package com.bratetia.ppcar.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear image only while the e-mail box has text.
 */
class ForgetPasswordEmailWatcher implements TextWatcher {
	final ForgetPasswordActivity activity;

	ForgetPasswordEmailWatcher(ForgetPasswordActivity activity) {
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
		// INVISIBLE keeps the image's layout space; e.g. deleting the last character hides it, and
		// typing one character shows it again.
		activity.cancelImage.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
