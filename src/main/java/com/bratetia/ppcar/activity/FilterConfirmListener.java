/*
 * Applies the chosen filters on the near-users screen by asking whichever fragment is showing,
 * list or grid, to refresh its users, and then closes the filter popup.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.ui.UserGridDisplayFragment;
import com.bratetia.ppcar.ui.UserListDisplayFragment;

class FilterConfirmListener implements View.OnClickListener {
    final NearUsersActivity activity;

    FilterConfirmListener(NearUsersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.contentFragment instanceof UserListDisplayFragment)
            ((UserListDisplayFragment)this.activity.contentFragment).refreshUsers();
        else if(this.activity.contentFragment instanceof UserGridDisplayFragment)
            ((UserGridDisplayFragment)this.activity.contentFragment).refreshUsers();

        // The popup closes even when the current fragment is neither type and nothing was
        // refreshed.
        this.activity.filterPopup.dismiss();
    }
}
