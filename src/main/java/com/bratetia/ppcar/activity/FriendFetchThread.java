/*
 * Fetches the friend list off the calling thread with a GET request parsed by FriendListRequest.
 * It then posts message 0 to the activity's handler, with arg1 set to 1 on success or 0 on failure
 * and obj holding the StringBuffer of error text.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FriendFetchThread extends Thread {
    final MyPPCarFriendActivity activity;
    
    FriendFetchThread(MyPPCarFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest(RequestMethod.GET, "/users/all_friends.json");
        Message msg = activity.handler.obtainMessage(0);
        msg.obj = new StringBuffer();
        boolean res = request.execute(new FriendListRequest(activity), (StringBuffer)msg.obj);
        if (res) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        activity.handler.sendMessage(msg);
    }
}
