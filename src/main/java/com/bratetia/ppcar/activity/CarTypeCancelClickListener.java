/*
 * Cancel button of the car type picker: reports RESULT_CANCELED to the caller and closes the
 * picker, so no selection extras are returned.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

class CarTypeCancelClickListener implements View.OnClickListener {
    final ProfileCarTypeSelectActivity activity;

    CarTypeCancelClickListener(ProfileCarTypeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
