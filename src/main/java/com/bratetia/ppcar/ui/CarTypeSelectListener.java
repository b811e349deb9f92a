/*
 * Maps a filter choice to the car_type extra on the activity's shared intent: index 0, 1 and 2
 * store CAR, TAXI and ALL.
 */
package com.bratetia.ppcar.ui;

class CarTypeSelectListener implements FilterListener {

	final EventPreViewFragment fragment;
	
	CarTypeSelectListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onFilterSelected(int index) {
		// Any other index leaves the extra as it was.
		switch(index){
		case 0:
			fragment.activity.intent.putExtra("car_type", "CAR");
			break;
		case 1:
			fragment.activity.intent.putExtra("car_type", "TAXI");
			break;
		case 2:
			fragment.activity.intent.putExtra("car_type", "ALL");
			break;
		}
	}

}
