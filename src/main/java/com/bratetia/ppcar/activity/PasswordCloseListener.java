/*
 * Close button of the password settings screen; it finishes the activity without setting a result.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class PasswordCloseListener implements View.OnClickListener {
    final PasswordSettingsActivity activity;

    PasswordCloseListener(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
