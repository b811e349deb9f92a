/*
 * Steps the publish flow back from the time step: it lowers the activity's stage by one, clears
 * the pending-publish flag and shows a new preview fragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

/*
 * Back button click event handler.
 */
class BackToPreviewClickListener implements View.OnClickListener
{
    GoOffWorkTimeFragment fragment;
    
    BackToPreviewClickListener(GoOffWorkTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.publishActivity.stage--;
        fragment.publishActivity.pendingPublish = false;
        fragment.publishActivity.showFragment(new EventPreViewFragment());        
    }
}
