/*
 * Handles background results for ContactsFriendActivity on the thread that owns this handler,
 * choosing the action by message.what. LoadContactsTask posts code 1 after reading the phone
 * contacts, and FindFriendsTask posts code 2 when its request fails. Codes 6 and 9 also raise or
 * lower the shared AppConfig count before refreshing one friend row.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.bratetia.ppcar.model.AppConfig;

class ContactsFriendHandler extends Handler {
    final ContactsFriendActivity activity;

    ContactsFriendHandler(ContactsFriendActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        AppConfig config;
        switch (message.what) {
            default:
                break;
            case 1:
                this.activity.refreshContacts();
                break;
            case 3:
                ArrayList contacts = (ArrayList) message.obj;
                this.activity.onContactsLoaded(contacts);
                break;
            case 5:
                // Codes 2, 5 and 8 act only when arg1 is 0, which is the value the tasks set on
                // failure; any other arg1 leaves the message ignored.
                if (message.arg1 != 0)
                    break;
                this.activity.showToast(message.obj.toString());
                break;
            case 8:
                if (message.arg1 != 0)
                    break;
                this.activity.showResultToast(message.obj.toString());
                break;
            case 2:
                if (message.arg1 != 0)
                    break;
                this.activity.onInviteResult(message.obj.toString());
                break;
            // Codes 4, 7 and 10 act whatever arg1 holds. Each needs a non-null obj, because
            // toString is called on it.
            case 4:
                this.activity.onInviteResult(message.obj.toString());
                break;
            case 7:
                this.activity.showToast(message.obj.toString());
                break;
            case 10:
                this.activity.showResultToast(message.obj.toString());
                break;
            case 6:
                // The Bundle must carry position, friend_code and relation; an absent position
                // reads as 0 and absent strings read as null. Code 9 below does the same but
                // lowers the count by one instead of raising it.
                Bundle followData = message.getData();
                config = AppConfig.getInstance();
                int raisedCount = config.getCount() + 1;
                config.setCount(raisedCount);
                this.activity.updateFriendRemark(followData.getInt("position"),
                        followData.getString("friend_code"),
                        followData.getString("relation"));
                break;
            case 9:
                Bundle inviteData = message.getData();
                config = AppConfig.getInstance();
                int loweredCount = config.getCount() - 1;
                config.setCount(loweredCount);
                this.activity.updateFriendRemark(inviteData.getInt("position"),
                        inviteData.getString("friend_code"),
                        inviteData.getString("relation"));
        }
    }
}
