/*
 * Save button of the password screen; checking and sending are left to activity.validateAndSubmit.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class PasswordSaveListener implements View.OnClickListener {
    final PasswordSettingsActivity activity;

    PasswordSaveListener(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.validateAndSubmit();
    }
}
