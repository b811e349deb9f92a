/*
 * Click handler on the settings screen that opens the account manager screen.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.AccountManagerActivity;

/**
 * Opens the account screen.
 */
class OpenAccountManagerClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	OpenAccountManagerClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Launched from the static ConfigureEntryFragment.activity with request code 8, so the
		// result arrives in that activity's onActivityResult and not in the fragment.
		ConfigureEntryFragment.activity.startActivityForResult(new Intent(ConfigureEntryFragment.activity, AccountManagerActivity.class), 8);
	}
}
