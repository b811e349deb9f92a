/*
 * Runnable that POSTs to the address-book friend lookup. It passes the activity's inviteText to
 * FriendsQueryTask, which is handed to execute as the request callback.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FindFriendsTask implements Runnable {
    final ContactsFriendActivity activity;

    FindFriendsTask(ContactsFriendActivity activity) {
        this.activity = activity;
    }

    public void run() {
        HttpRequest request = new HttpRequest(
                RequestMethod.POST,
                "/users/find_friends_by_address_book.json");
        // On failure, code 2 goes out with arg1 0 and the error_other string, which
        // ContactsFriendHandler passes to onInviteResult.
        Message message = this.activity.handler.obtainMessage(2);
        message.obj = new StringBuffer();
        if (!request.execute(new FriendsQueryTask(this.activity,
                this.activity.inviteText), (StringBuffer) message.obj)) {
            message.arg1 = 0;
            message.obj = this.activity.getString(R.string.error_other);
            this.activity.handler.sendMessage(message);
        }
    }
}
