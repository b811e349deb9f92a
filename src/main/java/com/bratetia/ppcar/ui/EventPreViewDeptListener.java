/*
 * On click, flags pendingPublish true and pendingCancel false on the preview's activity, then
 * shows a fresh DeptAndDestFragment for choosing places.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewDeptListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewDeptListener(EventPreViewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.activity.pendingPublish = true;
        fragment.activity.pendingCancel = false;
        fragment.activity.showFragment(new DeptAndDestFragment());
    }
}
