/*
 * Finish button on the profile screen: closes the profile activity without setting a result.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class ProfileFinishClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileFinishClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
