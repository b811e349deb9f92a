package com.bratetia.ppcar.ui;

import android.view.View;

/*
 * Button click handler that returns to the departure and destination fragment.
 */
class GoOffWorkDeptAndDestClickListener implements View.OnClickListener
{
    GoOffWorkTimeFragment fragment;
    
    GoOffWorkDeptAndDestClickListener(GoOffWorkTimeFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void onClick(View arg0) {
    	// Steps back one stage and sets pendingCancel, unlike the preview back button, which
    	// clears pendingPublish, before showing a new fragment.
    	fragment.publishActivity.stage--;
    	fragment.publishActivity.pendingCancel = true;
        fragment.publishActivity.showFragment(new DeptAndDestFragment());        
    }
}
