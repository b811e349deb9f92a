/*
 * Moves the publish flow to the next step by setting the activity's stage to exactly 2, not
 * incrementing it, then showing a new SelectEventFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class SelectEventClickListener implements View.OnClickListener
{
	GoOffWorkTimeFragment fragment;
	
	SelectEventClickListener(GoOffWorkTimeFragment fragment) {
		this.fragment = fragment;
	}	

	@Override
	public void onClick(View v) {
		// Switches to next step.
		fragment.publishActivity.stage = 2;
		fragment.publishActivity.showFragment(new SelectEventFragment());
	}
}
