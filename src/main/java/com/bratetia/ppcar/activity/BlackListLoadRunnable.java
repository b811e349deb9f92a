/*
 * Fetches the current user's black list with a GET to /users/<code>/blacklist.json, parsed by a
 * UserListCallback for page 0, 16 per page, with last argument 0. Only a failed request is
 * reported from here, as message 0 with arg1 0 and the error text collected in its StringBuffer
 * obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class BlackListLoadRunnable implements Runnable {
	final BlackListActivity activity;

	BlackListLoadRunnable(BlackListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int userId = AppConfig.getInstance().getUserCode();
		HttpRequest request = new HttpRequest(
				RequestMethod.GET, "/users/" + userId + "/blacklist.json");
		UserListCallback callback = new UserListCallback(
				this.activity, 0, 16, 0);
		Message message = this.activity.handler.obtainMessage(0);
		message.obj = new StringBuffer();
		if (!request.execute(callback, ((StringBuffer) message.obj))) {
			message.arg1 = 0;
			this.activity.handler.sendMessage(message);
		}
	}
}
