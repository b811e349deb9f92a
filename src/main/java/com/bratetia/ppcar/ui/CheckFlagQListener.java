/*
 * Copies each checked-state change of the bound compound button into the activity's showTime
 * field, overwriting it on every toggle.
 */
package com.bratetia.ppcar.ui;

import android.widget.CompoundButton;

class CheckFlagQListener implements CompoundButton.OnCheckedChangeListener {

	final EventPreViewFragment fragment;
	
	CheckFlagQListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.activity.showTime = isChecked;

	}

}
