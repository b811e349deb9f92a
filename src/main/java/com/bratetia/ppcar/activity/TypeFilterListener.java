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
		switch (index) {
		case 0:
			activity.filterParams.setCategory("ALL");
			activity.typeFilterLabel = "";
			break;
		case 1:
			activity.filterParams.setCategory("WORK");
			activity.typeFilterLabel = activity.getString(R.string.filter_work);
			break;
		case 2:
			activity.filterParams.setCategory("TRAVEL");
			activity.typeFilterLabel = activity.getString(R.string.filter_travel);
			break;
		case 3:
			activity.filterParams.setCategory("NORMAL");
			activity.typeFilterLabel = activity.getString(R.string.filter_normal);
			break;
		case 4:
			activity.filterParams.setCategory("GO_AIRPORT");
			activity.typeFilterLabel = activity.getString(R.string.filter_airport);
			break;
		}
	}
}
