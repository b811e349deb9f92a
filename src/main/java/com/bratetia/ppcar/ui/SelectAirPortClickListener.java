/*
 * Lowers the activity's stage by one and shows a new SelectAirPortFragment; unlike the departure
 * step-back, it leaves pendingCancel unchanged.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class SelectAirPortClickListener implements View.OnClickListener {
    final NormalEvtTimeFragment fragment;

    SelectAirPortClickListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.stage--;
        fragment.activity.showFragment(new SelectAirPortFragment());
    }
}
