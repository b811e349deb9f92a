package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.FilterListener;

class RelationSelectListener implements FilterListener {
	final NearUsersActivity activity;
	
	RelationSelectListener(NearUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelected(int pos) {
		// Relation is kept as the strings "ALL", "true" or "false". Other positions keep the
		// previous value.
		switch(pos) {
		case 0:
			this.activity.selectedType = "ALL";
			break;
		case 1:
			this.activity.selectedType = "true";
			break;
		case 2:
			this.activity.selectedType = "false";
		}
		
	}

}
