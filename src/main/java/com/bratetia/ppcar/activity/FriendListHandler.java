/*
 * Handles message 0 from FriendFetchThread and always dismisses the loading dialog first. Only
 * when the fetch succeeded and produced at least one friend does it bind the list, link the side
 * bar and append the count to the title. For example, "T" with 12 friends becomes "T(12)".
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

class FriendListHandler extends Handler {
    final MyPPCarFriendActivity activity;

    FriendListHandler(MyPPCarFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // Get my friend list
            activity.loadingDialog.dismiss();
            if (msg.arg1 == 1) {
                if (activity.friends.size() > 0) {
                    activity.bindFriends(activity.friends);
                    activity.sideBar.setListView(activity.listView);
                    activity.titleView.setText(activity.titleView.getText().toString() + 
                            "(" + String.valueOf(activity.friends.size()) + ")");
                }

            }
            break;
        }
    }
}
