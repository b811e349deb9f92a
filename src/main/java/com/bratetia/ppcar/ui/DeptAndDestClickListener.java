package com.bratetia.ppcar.ui;

import android.view.View;

class DeptAndDestClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	DeptAndDestClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.goingForward = true;
		// Cleared here, unlike DestinationSetClickListener, before the same fragment is shown.
		fragment.activity.settingDestination = false;
		fragment.activity.showFragment(new DeptAndDestFragment());
	}

}
