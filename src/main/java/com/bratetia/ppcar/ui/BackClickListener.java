/*
 * Back button handler: clears the activity's pendingCancel flag, moves its stage back by one and
 * shows a new DeptAndDestFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final DestineAndDepartureTimeFragment fragment;
	
	BackClickListener(DestineAndDepartureTimeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.activity.pendingCancel = false;
		fragment.activity.stage--;
		fragment.activity.showFragment(new DeptAndDestFragment());
	}
}
