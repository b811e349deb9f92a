/*
 * On click, it decrements the activity's stage, sets pendingCancel and shows DeptAndDestFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class WorkTimeNextListener implements View.OnClickListener 
{
	final WorkTimeFragment fragment;
	WorkTimeNextListener(WorkTimeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.activity.stage--;
		fragment.activity.pendingCancel = true;
		fragment.activity.showFragment(new DeptAndDestFragment());
	}
}
