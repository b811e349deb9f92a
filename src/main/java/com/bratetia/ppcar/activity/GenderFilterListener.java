/*
 * Maps the third filter group's index to filter conditions and the draftThree label. Indexes 1 and
 * 2 set area to M or F. Index 3 sets status to ADDED and leaves area unchanged. Index 0 sets area
 * to ALL.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.FilterListener;

class GenderFilterListener implements FilterListener {

	final MainActivity activity;

	GenderFilterListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelected(int index) {
		switch (index) {
		case 0:
			activity.filterConditions.setArea("ALL");
			activity.draftThree = "";
			break;
		case 1:
			activity.filterConditions.setArea("M");
			activity.draftThree = activity.getString(R.string.gender_male);
			break;
		case 2:
			activity.filterConditions.setArea("F");
			activity.draftThree = activity.getString(R.string.gender_female);
			break;
		case 3:
			activity.filterConditions.setStatus("ADDED");
			activity.draftThree = activity.getString(R.string.ppcar_friends);
			break;
		// Unlike case 0, this branch leaves draftThree unchanged.
		default:
			activity.filterConditions.setArea("ALL");
			break;
		}
	}
}
