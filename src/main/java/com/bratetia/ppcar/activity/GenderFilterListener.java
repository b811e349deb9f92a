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
			activity.filterParams.setArea("ALL");
			activity.genderFilterLabel = "";
			break;
		case 1:
			activity.filterParams.setArea("M");
			activity.genderFilterLabel = activity.getString(R.string.gender_male);
			break;
		case 2:
			activity.filterParams.setArea("F");
			activity.genderFilterLabel = activity.getString(R.string.gender_female);
			break;
		case 3:
			activity.filterParams.setStatus("ADDED");
			activity.genderFilterLabel = activity.getString(R.string.ppcar_friends);
			break;
		default:
			activity.filterParams.setArea("ALL");
			break;
		}
	}
}
