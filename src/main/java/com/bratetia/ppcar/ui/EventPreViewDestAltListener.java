/*
 * Shows a new DeptAndDestFragment after setting pendingPublish true and pendingCancel true; it
 * differs from the departure listeners only in pendingCancel.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewDestAltListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewDestAltListener(EventPreViewFragment fragment){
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
