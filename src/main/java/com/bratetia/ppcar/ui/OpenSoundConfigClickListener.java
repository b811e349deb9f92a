/*
 * Click handler on the settings screen that opens the sound settings screen.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.SoundConfigActivity;

/**
 * Opens the sound settings.
 */
class OpenSoundConfigClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	OpenSoundConfigClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Uses the static ConfigureEntryFragment.activity as both context and launcher, with no
		// request code, so nothing returns here.
		ConfigureEntryFragment.activity.startActivity(new Intent(ConfigureEntryFragment.activity, SoundConfigActivity.class));
	}
}
