/*
 * Click handler on the settings screen that opens the user's own profile screen.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.ProfileActivity;

/**
 * Opens my profile.
 */
class OpenProfileClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	OpenProfileClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Launched with plain startActivity from the static ConfigureEntryFragment.activity, so no
		// result is delivered back.
		ConfigureEntryFragment.activity.startActivity(new Intent(ConfigureEntryFragment.activity, ProfileActivity.class));
	}
}
