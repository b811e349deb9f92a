/*
 * On click marks a publish as pending and shows a new WorkTimeFragment, leaving pendingCancel as
 * it was.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class WorkTimeClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	WorkTimeClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.activity.pendingPublish = true;
        fragment.activity.showFragment(new WorkTimeFragment());

	}

}
