/*
 * Settings back button: it marks the first menu entry as selected, then shows a new
 * MainDisplayFragment through the activity held in ConfigureEntryFragment's static field.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Back from the settings to the nearby events list.
 */
class BackToMainClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	BackToMainClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ConfigureEntryFragment.activity.menuFragment.setSelectedItem(0);
		ConfigureEntryFragment.activity.showFragment(new MainDisplayFragment());
	}
}
