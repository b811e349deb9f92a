/*
 * Edit button on the profile screen: opens the profile modify screen with request code 0, so its
 * result comes back through the profile activity's onActivityResult.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileEditClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent getProfileModifyTag = new Intent(activity, ProfileModifyActivity.class);
        activity.startActivityForResult(getProfileModifyTag, 0);
    }
}
