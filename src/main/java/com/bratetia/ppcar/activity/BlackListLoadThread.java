/*
 * Runs on its own thread and fetches the current user's black list with a GET to
 * /users/<code>/blacklist.json through a UserListCallback for page 0, 16 per page, with last
 * argument 1. A failed request posts message 9 with arg1 0 and the collected error text in obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class BlackListLoadThread extends Thread {
	final BlackListActivity activity;

	public BlackListLoadThread(BlackListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int userId = AppConfig.getInstance().getUserCode();
		HttpRequest request = new HttpRequest(
				RequestMethod.GET, "/users/" + userId + "/blacklist.json");
		UserListCallback callback = new UserListCallback(
				this.activity, 0, 16, 1);
		Message message = this.activity.handler.obtainMessage(9);
		message.obj = new StringBuffer();

		if (!request.execute(callback, ((StringBuffer) message.obj))) {
			message.arg1 = 0;
			this.activity.handler.sendMessage(message);
		}
	}
}
