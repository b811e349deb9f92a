/*
 * Closes the AddPPFriendActivity it was built with by calling finish() on it whenever the view
 * this listener is attached to is clicked.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AddPPFriendCloseListener implements OnClickListener {
    final AddPPFriendActivity activity;
    
    AddPPFriendCloseListener(AddPPFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
