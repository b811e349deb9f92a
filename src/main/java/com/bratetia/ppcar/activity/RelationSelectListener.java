package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.FilterListener;

class RelationSelectListener implements FilterListener {
	final NearUsersActivity activity;
	
	RelationSelectListener(NearUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelected(int pos) {
		// The car type is kept as "ALL", "CAR" or "TAXI". Other positions keep the previous value.
		switch(pos) {
		case 0:
			this.activity.selectedType = "ALL";
			break;
		case 1:
			this.activity.selectedType = "CAR";
			break;
		case 2:
			this.activity.selectedType = "TAXI";
		}
		
	}

}
