/*
 * Sets the activity's stage to 2 and shows SelectEventFragment, whatever the current stage is.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class WorkTimeSelectListener implements View.OnClickListener
{
	final WorkTimeFragment fragment;
	
	WorkTimeSelectListener(WorkTimeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.activity.stage = 2;
		fragment.activity.showFragment(new SelectEventFragment());
	}
}
