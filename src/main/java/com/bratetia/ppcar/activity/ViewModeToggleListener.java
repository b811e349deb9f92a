/*
 * Switches the near-users screen between grid and list display. Each toggle creates a fresh
 * fragment of the other type, sets the button icon to the mode it would switch to next, and swaps
 * the fragment into users_stub.
 */
package com.bratetia.ppcar.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.UserGridDisplayFragment;
import com.bratetia.ppcar.ui.UserListDisplayFragment;

class ViewModeToggleListener implements View.OnClickListener {
    final NearUsersActivity activity;

    ViewModeToggleListener(NearUsersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.contentFragment instanceof UserGridDisplayFragment) {
            // A new fragment is made on each toggle, so the old instance is not reused.
            this.activity.contentFragment = new UserListDisplayFragment();
            this.activity.switchButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_gridmode));
        } else if(this.activity.contentFragment instanceof UserListDisplayFragment) {
            this.activity.contentFragment = new UserGridDisplayFragment();
            this.activity.switchButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_listmode));
        }
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        // If contentFragment is neither type, the same fragment is committed again unchanged.
        fragmentManager.beginTransaction().replace(R.id.users_stub, this.activity.contentFragment).commit();
    }
}
