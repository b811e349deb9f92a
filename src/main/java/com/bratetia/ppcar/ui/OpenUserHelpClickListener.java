/*
 * Click handler on the settings screen that opens the help topics screen.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.UserHelpActivity;

/**
 * Opens the help topics.
 */
class OpenUserHelpClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	OpenUserHelpClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Started with plain startActivity from the static ConfigureEntryFragment.activity, so
		// closing help sends no result back.
		ConfigureEntryFragment.activity.startActivity(new Intent(ConfigureEntryFragment.activity, UserHelpActivity.class));
	}
}
