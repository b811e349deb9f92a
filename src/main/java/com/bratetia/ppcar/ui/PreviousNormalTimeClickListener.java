/*
 * Steps back by decrementing the activity's stage counter before showing a new
 * NormalEvtTimeFragment; each click moves back one more stage.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class PreviousNormalTimeClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	PreviousNormalTimeClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.activity.stage--;
        fragment.activity.showFragment(new NormalEvtTimeFragment());
	}

}
