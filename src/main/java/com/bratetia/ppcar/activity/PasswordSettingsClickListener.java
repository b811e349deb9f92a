/*
 * Opens PasswordSettingsActivity. The intent is built from the static
 * AccountManagerActivity.instance but launched from the captured activity, so that static field
 * has to hold a live activity before any click.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class PasswordSettingsClickListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	PasswordSettingsClickListener(AccountManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent passwordSettingsIntent = new Intent(AccountManagerActivity.instance,PasswordSettingsActivity.class);
		activity.startActivity(passwordSettingsIntent);
	}
}
