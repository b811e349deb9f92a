/*
 * Click handler on the settings screen that opens the blacklist screen.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.BlackListActivity;

/**
 * Opens the blacklist.
 */
class OpenBlackListClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	OpenBlackListClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A plain startActivity on the static ConfigureEntryFragment.activity, so no result comes
		// back to the settings screen.
		ConfigureEntryFragment.activity.startActivity(new Intent(ConfigureEntryFragment.activity, BlackListActivity.class));
	}
}
