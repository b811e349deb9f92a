/*
 * Click handler on the time step that moves the hosting activity to the event-selection stage and
 * swaps in a fresh SelectEventFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class NormalTimeSelectEventClickListener implements View.OnClickListener {
    final NormalEvtTimeFragment fragment;

    NormalTimeSelectEventClickListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Sets the step to exactly 2 rather than decrementing it.
        fragment.activity.stage = 2;
        fragment.activity.showFragment(new SelectEventFragment());
    }
}
