package com.bratetia.ppcar.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ContactsFriendActivity activity;

    FinishClickListener(ContactsFriendActivity paramContactsFriendActivity) {
        this.activity = paramContactsFriendActivity;
    }

    /**
     * Closes the contacts screen and returns to the previous activity in the back stack.
     */
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
