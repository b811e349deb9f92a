/*
 * On click marks a publish as pending with no cancel pending, then shows DeptAndDestFragment; the
 * flags are set before the fragment is shown.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class DeptAndDestClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	DeptAndDestClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.pendingPublish = true;
		fragment.activity.pendingCancel = false;
		fragment.activity.showFragment(new DeptAndDestFragment());
	}

}
