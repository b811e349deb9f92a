/*
 * The refresh button only calls showFilterPopup and reloads nothing itself.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class NearUsersRefreshListener implements View.OnClickListener {
    final NearUsersActivity activity;

    NearUsersRefreshListener(NearUsersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showFilterPopup();
    }
}
