/*
 * Resets every filter condition and returns the three button groups to index 0. It then refreshes
 * the current fragment the same way confirming does, clears the drafts and summary, hides the tip
 * and closes the popup.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;

class FilterResetClickListener implements View.OnClickListener {

	final MainActivity activity;

	FilterResetClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.filterConditions.reset();
		activity.filterGroup1.setPushedButtonIndex(0);
		activity.filterGroup2.setPushedButtonIndex(0);
		activity.filterGroup3.setPushedButtonIndex(0);

		if (activity.currentFragment instanceof MainDisplayFragment) {
			MainDisplayFragment fragment = (MainDisplayFragment) activity.currentFragment;
			fragment.reloadEvents();
		}
		if (activity.currentFragment instanceof MainMapFragment) {
			MainMapFragment fragment = (MainMapFragment) activity.currentFragment;
			fragment.forceRequest = true;
			fragment.scheduleRefresh();
		}
		// Empties all four strings, so a later confirm with no new selection just dismisses the
		// popup.
		activity.draftThree = activity.draftTwo = activity.draftOne = activity.filterSummary = "";
		activity.filterTip.setVisibility(View.GONE);
		activity.filterPopup.dismiss();
		return;
	}
}
