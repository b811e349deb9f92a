/*
 * Sets both pendingPublish and pendingCancel true on the host activity, then shows a new
 * DeptAndDestFragment, matching the alternate destination listener.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewDestListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewDestListener(EventPreViewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.activity.pendingPublish = true;
        fragment.activity.pendingCancel = true;
        fragment.activity.showFragment(new DeptAndDestFragment());
    }
}
