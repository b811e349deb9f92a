/*
 * Maps the first filter group's index to a category and the draftOne label. Index 1 is WORK, 2 is
 * TRAVEL, 3 is NORMAL and 4 is GO_AIRPORT, while index 0 gives ALL with an empty label.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.FilterListener;

class TypeFilterListener implements FilterListener {

	final MainActivity activity;

	TypeFilterListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelected(int index) {
		// Any other index leaves both the category and the label as they were.
		switch (index) {
		case 0:
			activity.filterConditions.setCategory("ALL");
			activity.draftOne = "";
			break;
		case 1:
			activity.filterConditions.setCategory("WORK");
			activity.draftOne = activity.getString(R.string.filter_work);
			break;
		case 2:
			activity.filterConditions.setCategory("TRAVEL");
			activity.draftOne = activity.getString(R.string.filter_travel);
			break;
		case 3:
			activity.filterConditions.setCategory("NORMAL");
			activity.draftOne = activity.getString(R.string.filter_normal);
			break;
		case 4:
			activity.filterConditions.setCategory("GO_AIRPORT");
			activity.draftOne = activity.getString(R.string.filter_airport);
			break;
		}
	}
}
