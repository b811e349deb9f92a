/*
 * On click marks a publish as pending and shows a new NormalEvtTimeFragment, leaving pendingCancel
 * as it was.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class NormalTimeClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	NormalTimeClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.activity.pendingPublish = true;
		fragment.activity.showFragment(new NormalEvtTimeFragment());
	}

}
