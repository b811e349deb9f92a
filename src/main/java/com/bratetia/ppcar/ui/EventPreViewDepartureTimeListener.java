/*
 * On click, lowers the host activity's stage by one and then shows a freshly built
 * DestineAndDepartureTimeFragment through the activity's showFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewDepartureTimeListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewDepartureTimeListener(EventPreViewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.activity.stage--;
        fragment.activity.showFragment(new DestineAndDepartureTimeFragment());
    }
}
