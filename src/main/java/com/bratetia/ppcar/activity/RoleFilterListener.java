/*
 * Maps the second filter group's index to the date and time conditions and the draftTwo label.
 * Index 1 gives CAR with OWNER, index 2 gives TAXI with OWNER, and index 3 gives ALL with FINDER.
 * Index 0 gives ALL with an empty time and clears the label.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.FilterListener;

class RoleFilterListener implements FilterListener {

	final MainActivity activity;

	RoleFilterListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelected(int index) {
		// Indexes outside 0 to 3 change nothing, leaving the previous conditions and label in
		// place.
		switch (index) {
		case 0:
			activity.filterConditions.setDate("ALL");
			activity.filterConditions.setTime("");
			activity.draftTwo = "";
			break;
		case 1:
			activity.filterConditions.setDate("CAR");
			activity.filterConditions.setTime("OWNER");
			activity.draftTwo = activity.getString(R.string.filter_private);
			break;
		case 2:
			activity.filterConditions.setDate("TAXI");
			activity.filterConditions.setTime("OWNER");
			activity.draftTwo = activity.getString(R.string.filter_taxi);
			break;
		case 3:
			activity.filterConditions.setDate("ALL");
			activity.draftTwo = activity.getString(R.string.filter_passenger);
			activity.filterConditions.setTime("FINDER");
			break;
		}
	}
}
