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
			activity.filterParams.setRoleFilter("ALL");
			activity.filterParams.setRoleMode("");
			activity.roleFilterLabel = "";
			break;
		case 1:
			activity.filterParams.setRoleFilter("CAR");
			activity.filterParams.setRoleMode("OWNER");
			activity.roleFilterLabel = activity.getString(R.string.filter_private);
			break;
		case 2:
			activity.filterParams.setRoleFilter("TAXI");
			activity.filterParams.setRoleMode("OWNER");
			activity.roleFilterLabel = activity.getString(R.string.filter_taxi);
			break;
		case 3:
			activity.filterParams.setRoleFilter("ALL");
			activity.roleFilterLabel = activity.getString(R.string.filter_passenger);
			activity.filterParams.setRoleMode("FINDER");
			break;
		}
	}
}
