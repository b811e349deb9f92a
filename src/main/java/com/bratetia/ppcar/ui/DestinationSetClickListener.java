/*
 * On click marks both a publish and a cancel as pending, then shows DeptAndDestFragment; it
 * differs from DeptAndDestClickListener only in pendingCancel.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class DestinationSetClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	DestinationSetClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.pendingPublish = true;
		fragment.activity.pendingCancel = true;
		fragment.activity.showFragment(new DeptAndDestFragment());
	}

}
