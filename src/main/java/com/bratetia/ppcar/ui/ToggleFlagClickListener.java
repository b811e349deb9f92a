package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Checks for a new version; says so when this one is the latest.
 */
class ToggleFlagClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	ToggleFlagClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ConfigureEntryFragment.activity.showLatestNotice = true;
		ConfigureEntryFragment.activity.fetchFriendList();
	}
}
