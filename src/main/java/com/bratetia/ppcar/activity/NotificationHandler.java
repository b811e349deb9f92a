/*
 * Turns what-0 messages into activity.updateItemIcon calls on the handler's thread, reading id,
 * currStatus and currPosition from the message's data bundle.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class NotificationHandler extends Handler {
    final NotificationListActivity activity;

    NotificationHandler(NotificationListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                Bundle data = msg.getData();
                // Missing keys read as 0, because Bundle.getInt defaults to 0.
                int id = data.getInt("id");
                int status = data.getInt("currStatus");
                int position = data.getInt("currPosition");
                this.activity.updateItemIcon(id, status, position);
            default:
        }
    }
}
