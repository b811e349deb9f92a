/*
 * Reopens place selection from the preview: the host activity gets pendingPublish true and
 * pendingCancel false before a new DeptAndDestFragment is shown.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewDeptEditListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewDeptEditListener(EventPreViewFragment fragment){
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
