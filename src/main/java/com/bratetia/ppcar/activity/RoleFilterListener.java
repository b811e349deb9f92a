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
		switch (index) {
		case 0:
			activity.filterParams.setDate("ALL");
			activity.filterParams.setTime("");
			activity.roleFilterLabel = "";
			break;
		case 1:
			activity.filterParams.setDate("CAR");
			activity.filterParams.setTime("OWNER");
			activity.roleFilterLabel = activity.getString(R.string.filter_private);
			break;
		case 2:
			activity.filterParams.setDate("TAXI");
			activity.filterParams.setTime("OWNER");
			activity.roleFilterLabel = activity.getString(R.string.filter_taxi);
			break;
		case 3:
			activity.filterParams.setDate("ALL");
			activity.roleFilterLabel = activity.getString(R.string.filter_passenger);
			activity.filterParams.setTime("FINDER");
			break;
		}
	}
}
