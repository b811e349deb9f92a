/*
 * Steps back from the time screen to the departure and destination screen: marks pendingCancel,
 * lowers the activity's stage by one, then shows a new DeptAndDestFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class NormalTimeDeptAndDestClickListener implements View.OnClickListener {
    final NormalEvtTimeFragment fragment;

    NormalTimeDeptAndDestClickListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.pendingCancel = true;
        fragment.activity.stage--;
        fragment.activity.showFragment(new DeptAndDestFragment());
    }
}
