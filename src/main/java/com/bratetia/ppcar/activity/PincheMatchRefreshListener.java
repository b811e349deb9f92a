/*
 * Reload callback for the nearby carpool match screen: each reload request reruns the activity's
 * nearby search through requestNearby.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.LoadCallback;

class PincheMatchRefreshListener implements LoadCallback {
    final PincheMatchActivity activity;

    PincheMatchRefreshListener(PincheMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.requestNearby();
    }
}
