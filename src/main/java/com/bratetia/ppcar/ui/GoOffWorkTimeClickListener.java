/*
 * On click marks a publish as pending, leaving pendingCancel untouched, and shows a new
 * GoOffWorkTimeFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class GoOffWorkTimeClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	GoOffWorkTimeClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		  fragment.activity.pendingPublish = true;
          fragment.activity.showFragment(new GoOffWorkTimeFragment());
	}

}
