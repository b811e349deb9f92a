/*
 * Returns to airport selection: marks a publish as pending on the preview fragment's host
 * activity, then shows a new SelectAirPortFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewAirportEditListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewAirportEditListener(EventPreViewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.activity.pendingPublish = true;
        fragment.activity.showFragment(new SelectAirPortFragment());
    }
}
