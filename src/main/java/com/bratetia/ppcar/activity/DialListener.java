/*
 * Click listener that starts a phone call from PincheEventDetailActivity to whatever text
 * phoneEdit holds at the moment of the click, not when the listener was built.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

/**
 * Dial button of the dial popup: calls the number typed in it.
 */
class DialListener implements View.OnClickListener
{
	final PincheEventDetailActivity activity;
	final EditText phoneEdit;

	DialListener(PincheEventDetailActivity activity, EditText phoneEdit) {
		this.activity = activity;
		this.phoneEdit = phoneEdit;
	}

	@Override
	public void onClick(View v) {
		// ACTION_CALL places the call directly, without opening the dialer, and needs the
		// CALL_PHONE permission; e.g. text 123 gives the uri tel:123.
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + phoneEdit.getText().toString()));
		activity.startActivity(intent);
	}
}
