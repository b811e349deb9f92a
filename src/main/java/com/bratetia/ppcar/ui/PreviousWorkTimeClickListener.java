/*
 * Steps back by decrementing the activity's stage counter before showing a new WorkTimeFragment;
 * each click moves back one more.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class PreviousWorkTimeClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	PreviousWorkTimeClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.activity.stage--;
        fragment.activity.showFragment(new WorkTimeFragment());
	}

}
