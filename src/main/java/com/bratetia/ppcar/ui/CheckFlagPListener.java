/*
 * Copies each checked-state change of the bound compound button into the activity's showCar field,
 * overwriting it on every toggle.
 */
package com.bratetia.ppcar.ui;

import android.widget.CompoundButton;

class CheckFlagPListener implements CompoundButton.OnCheckedChangeListener {

	final EventPreViewFragment fragment;
	
	CheckFlagPListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.activity.showCar = isChecked;
	}

}
