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
			activity.filterParams.setTypeFilter("ALL");
			activity.typeFilterLabel = "";
			break;
		case 1:
			activity.filterParams.setTypeFilter("WORK");
			activity.typeFilterLabel = activity.getString(R.string.filter_work);
			break;
		case 2:
			activity.filterParams.setTypeFilter("TRAVEL");
			activity.typeFilterLabel = activity.getString(R.string.filter_travel);
			break;
		case 3:
			activity.filterParams.setTypeFilter("NORMAL");
			activity.typeFilterLabel = activity.getString(R.string.filter_normal);
			break;
		case 4:
			activity.filterParams.setTypeFilter("GO_AIRPORT");
			activity.typeFilterLabel = activity.getString(R.string.filter_airport);
			break;
		}
	}
}
