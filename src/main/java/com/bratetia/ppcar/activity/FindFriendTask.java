/*
 * Background job that sends a GET to the find-friend endpoint, with FindUserRequest built for the
 * given position. It posts message 200 to MainActivity's handler with the response text in obj,
 * and arg1 set to 1 on success or 0 otherwise.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FindFriendTask implements Runnable {

	final MainActivity activity;
	final int position;

	FindFriendTask(MainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {

		HttpRequest request = new HttpRequest(RequestMethod.GET, "/users/find_friend.json");
		Message message = activity.handler.obtainMessage(200);
		message.obj = new StringBuffer();
		// For position 0 the task returns before any request, and no message is sent.
		if (position == 0)
			return;
		if (request.execute(new FindUserRequest(activity, position), (StringBuffer) message.obj)) {
			message.arg1 = 1;
		} else {
			message.arg1 = 0;
		}
		activity.handler.sendMessage(message);
	}
}
