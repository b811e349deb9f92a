/*
 * Applies the filter popup's choices. When any of the three draft labels is set, the current
 * fragment is refreshed: a list fragment reloads, and a map fragment is flagged and scheduled. A
 * comma-joined summary of the labels is then shown in the filter tip. With all drafts empty the
 * popup just closes.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;

class FilterConfirmClickListener implements View.OnClickListener {

	final MainActivity activity;

	FilterConfirmClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.draftOne.isEmpty() && activity.draftTwo.isEmpty() && activity.draftThree.isEmpty()) {
			activity.filterPopup.dismiss();
		} else {

			if (activity.currentFragment instanceof MainDisplayFragment) {
				MainDisplayFragment fragment = (MainDisplayFragment) activity.currentFragment;
				fragment.reloadEvents();
			}
			if (activity.currentFragment instanceof MainMapFragment) {
				MainMapFragment fragment = (MainMapFragment) activity.currentFragment;
				fragment.forceRequest = true;
				fragment.scheduleRefresh();
			}
			
			String sep = ",";
			// Each non-empty label gets a trailing comma, so "Work", "" and "Male" give
			// "Work,Male,".
			activity.filterSummary = (activity.draftOne.isEmpty() ? "" : activity.draftOne + sep)
					+ (activity.draftTwo.isEmpty() ? "" : activity.draftTwo + sep)
					+ (activity.draftThree.isEmpty() ? "" : activity.draftThree + sep);
			// Drops that final comma. The string is never empty here because at least one draft is
			// set, so charAt stays in range.
			if (activity.filterSummary.charAt(activity.filterSummary.length() - 1) == sep.charAt(0)) {
				activity.filterSummary = activity.filterSummary.substring(0, activity.filterSummary.length() - 1);
			}

			if (!activity.filterSummary.isEmpty()) {
				activity.filterTip.setText(String.format(activity.getString(R.string.filter_tip),
						activity.filterSummary));
				activity.filterTip.setVisibility(View.VISIBLE);
			}
			activity.filterPopup.dismiss();
		}
	}
}
