/*
 * Back button on the work-time step: clears pendingPublish, moves the activity one stage back and
 * shows EventPreViewFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class WorkTimeBackListener implements View.OnClickListener 
{
	final WorkTimeFragment fragment;
	WorkTimeBackListener(WorkTimeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.activity.pendingPublish = false;
		fragment.activity.stage--;
		fragment.activity.showFragment(new EventPreViewFragment());
	}
}
