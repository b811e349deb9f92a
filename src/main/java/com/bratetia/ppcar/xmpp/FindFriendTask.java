/*
 * Runs a find-friend GET request and posts the outcome to the receiver's handler as message
 * what=200. arg1 is 1 for success or 0 for failure, and msg.obj holds any error text.
 */
package com.bratetia.ppcar.xmpp;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FindFriendTask implements Runnable {
    final NotificationReceiver receiver;
    final int findValue;
    FindFriendTask(NotificationReceiver receiver, int findValue){
	this.receiver = receiver;
	this.findValue = findValue;
    }
    @Override
    public void run(){
	HttpRequest request = new HttpRequest(RequestMethod.GET, "/users/find_friend.json");
	Message msg = receiver.handler.obtainMessage(200);
	msg.obj = new StringBuffer();
	// A findValue of 0 skips the request and sends no message.
	if(findValue != 0) {
	    // The callback parses the reply into a UserProfile; errors are
	    // appended to msg.obj.
	    if (request.execute(
		    new FindFriendCallback(receiver, findValue), 
		     (StringBuffer) msg.obj)) {
		msg.arg1 = 1;
	    } else {
		msg.arg1 = 0;
	    }
	    receiver.handler.sendMessage(msg);
	}
    }			
}
