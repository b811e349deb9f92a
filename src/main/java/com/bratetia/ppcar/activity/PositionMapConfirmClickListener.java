/*
 * Confirm button of the position map: when long-click picking is on, returns the activity's intent
 * carrying the departure extras set by the search listener; otherwise returns RESULT_OK with no
 * data.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

class PositionMapConfirmClickListener implements View.OnClickListener {
    final PositionMapActivity activity;

    PositionMapConfirmClickListener(PositionMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canLongClick) {
            activity.setResult(Activity.RESULT_OK, activity.intent);
        } else {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
