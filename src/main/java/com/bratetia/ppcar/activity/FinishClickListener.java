/*
 * Click handler that closes ContactsFriendActivity by calling finish on it, whatever view was
 * clicked.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ContactsFriendActivity activity;

    FinishClickListener(ContactsFriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
