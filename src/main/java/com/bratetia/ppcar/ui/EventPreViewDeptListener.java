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
        // Flags are set before switching, so DeptAndDestFragment sees them when created.
        fragment.activity.returnToPreview = true;
        fragment.activity.editDestination = false;
        fragment.activity.switchFragment(new DeptAndDestFragment());
    }
}
