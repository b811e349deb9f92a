/*
 * Runs the find-friend GET with a FindFriendRequest body and reports to the activity's handler as
 * message what 200. arg1 is 1 on success and 0 on failure, and the response buffer is in obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class NearUsersFindFriendTask implements Runnable {
    final NearUsersActivity activity;
    final int findValue;

    NearUsersFindFriendTask(NearUsersActivity activity, int findValue) {
        this.activity = activity;
        this.findValue = findValue;
    }

    public void run() {
        HttpRequest req = new HttpRequest(RequestMethod.GET, "/users/find_friend.json");
        Message msg = this.activity.handler.obtainMessage(200);
        StringBuffer respText = new StringBuffer();
        msg.obj = respText;
        // A findValue of 0 sends nothing and posts no message.
        if(this.findValue != 0) {
            if(req.execute(new FindFriendRequest(this.activity, this.findValue), respText))
                msg.arg1 = 1;
            else
                msg.arg1 = 0;

            this.activity.handler.sendMessage(msg);
        }
    }
}
