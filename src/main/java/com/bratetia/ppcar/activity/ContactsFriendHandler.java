package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.bratetia.ppcar.model.AppConfig;

/**
 * Built with the no-argument constructor, so it handles messages on the looper of the thread that
 * created it.
 */
class ContactsFriendHandler extends Handler {
    final ContactsFriendActivity activity;

    ContactsFriendHandler(ContactsFriendActivity paramContactsFriendActivity) {
        this.activity = paramContactsFriendActivity;
    }

    public void handleMessage(Message paramMessage) {
        AppConfig localAppConfig;
        switch (paramMessage.what) {
            default:
                break;
            // Message 1 is sent by LoadContactsTask once inviteText has been filled.
            case 1:
                this.activity.refreshContacts();
                break;
            case 3:
                ArrayList localArrayList = (ArrayList) paramMessage.obj;
                this.activity.onContactsLoaded(localArrayList);
                break;
            case 5:
                // Codes 5, 8 and 2 act only when arg1 is 0. Codes 4, 7 and 10 act unconditionally.
                // In every case obj must be non-null.
                if (paramMessage.arg1 != 0)
                    break;
                this.activity.showToast(paramMessage.obj.toString());
                break;
            case 8:
                if (paramMessage.arg1 != 0)
                    break;
                this.activity.showResultToast(paramMessage.obj.toString());
                break;
            // Message 2 also arrives from FindFriendsTask on request failure, with arg1 0 and an
            // error string.
            case 2:
                if (paramMessage.arg1 != 0)
                    break;
                this.activity.onInviteResult(paramMessage.obj.toString());
                break;
            case 4:
                this.activity.onInviteResult(paramMessage.obj.toString());
                break;
            case 7:
                this.activity.showToast(paramMessage.obj.toString());
                break;
            case 10:
                this.activity.showResultToast(paramMessage.obj.toString());
                break;
            case 6:
                Bundle localBundle1 = paramMessage.getData();
                localAppConfig = AppConfig.getInstance();
                // Code 6 adds one to the shared count and code 9 subtracts one. Both then update
                // the row at "position" from the bundle.
                int j = localAppConfig.getCount() + 1;
                localAppConfig.setCount(j);
                this.activity.updateFriendRemark(localBundle1.getInt("position"),
                        localBundle1.getString("friend_code"),
                        localBundle1.getString("relation"));
                break;
            case 9:
                Bundle localBundle2 = paramMessage.getData();
                localAppConfig = AppConfig.getInstance();
                int i = localAppConfig.getCount() - 1;
                localAppConfig.setCount(i);
                this.activity.updateFriendRemark(localBundle2.getInt("position"),
                        localBundle2.getString("friend_code"),
                        localBundle2.getString("relation"));
        }
    }
}
