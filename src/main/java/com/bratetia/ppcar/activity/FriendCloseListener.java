/*
 * Closes the MyPPCarFriendActivity passed in at construction by calling finish() on it whenever
 * the view it is attached to is clicked.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FriendCloseListener implements OnClickListener {
    final MyPPCarFriendActivity activity;
    
    FriendCloseListener(MyPPCarFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
