package com.bratetia.ppcar.activity;

import android.view.View;

/**
 * Closes the screen with result code 0.
 */
class NearUsersCancelListener implements View.OnClickListener {
    final NearUsersActivity activity;

    NearUsersCancelListener(NearUsersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
