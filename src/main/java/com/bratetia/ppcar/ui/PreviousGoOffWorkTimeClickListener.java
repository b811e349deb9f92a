/*
 * Steps back by decrementing the activity's stage counter before showing a new
 * GoOffWorkTimeFragment; each click moves back one more stage.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class PreviousGoOffWorkTimeClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	PreviousGoOffWorkTimeClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.stage--;
        fragment.activity.showFragment(new GoOffWorkTimeFragment());
	}

}
