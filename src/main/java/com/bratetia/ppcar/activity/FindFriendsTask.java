package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FindFriendsTask implements Runnable {
    final ContactsFriendActivity activity;

    FindFriendsTask(ContactsFriendActivity paramContactsFriendActivity) {
        this.activity = paramContactsFriendActivity;
    }

    /**
     * Posts the inviteText gathered by LoadContactsTask. Run this after that task, or an older or
     * unset value is sent.
     */
    public void run() {
        HttpRequest localHttpRequest = new HttpRequest(
                RequestMethod.POST,
                "/users/find_friends_by_address_book.json");
        // Message 2 is sent here only on execute failure, with arg1 0 and a localized error
        // string.
        Message localMessage = this.activity.handler.obtainMessage(2);
        localMessage.obj = new StringBuffer();
        if (!localHttpRequest.execute(new FriendsQueryTask(this.activity,
                this.activity.inviteText), (StringBuffer) localMessage.obj)) {
            localMessage.arg1 = 0;
            localMessage.obj = this.activity.getString(R.string.error_other);
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
