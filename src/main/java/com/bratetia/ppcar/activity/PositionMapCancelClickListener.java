/*
 * Cancel button of the position map: returns RESULT_CANCELED without the activity's intent, so no
 * departure extras reach the caller, then closes the map.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

class PositionMapCancelClickListener implements View.OnClickListener {
    final PositionMapActivity activity;

    PositionMapCancelClickListener(PositionMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
