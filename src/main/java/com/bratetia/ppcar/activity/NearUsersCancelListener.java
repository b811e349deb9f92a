/*
 * Wires the cancel button of NearUsersActivity; setResult is called before finish() because the
 * result is delivered when the activity finishes.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen with RESULT_CANCELED.
 */
class NearUsersCancelListener implements View.OnClickListener {
    final NearUsersActivity activity;

    NearUsersCancelListener(NearUsersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
