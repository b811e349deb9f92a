/*
 * Returns to place selection: sets pendingPublish true and pendingCancel false on the host
 * activity, then shows a new DeptAndDestFragment, the same as the departure listeners.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewDeptAltListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewDeptAltListener(EventPreViewFragment fragment){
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
