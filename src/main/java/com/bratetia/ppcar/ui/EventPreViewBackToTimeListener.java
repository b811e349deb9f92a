/*
 * Moves the host activity back one stage by decrementing its stage counter, then shows a newly
 * created NormalEvtTimeFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreViewBackToTimeListener implements View.OnClickListener
{
    final EventPreViewFragment fragment;

    EventPreViewBackToTimeListener(EventPreViewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.activity.stage--;
        fragment.activity.showFragment(new NormalEvtTimeFragment());
    }
}
