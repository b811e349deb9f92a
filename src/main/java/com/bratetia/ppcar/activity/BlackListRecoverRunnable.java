/*
 * POSTs to /users/<code>/blacklist_recover.json for the current user, with a FriendSubmitCallback
 * built on the black-list screen supplying the body and parsing the reply. When execute fails,
 * message 6 is posted with arg1 0 and the error text collected in its StringBuffer obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class BlackListRecoverRunnable implements Runnable {
	final BlackListActivity activity;

	BlackListRecoverRunnable(BlackListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int userId = AppConfig.getInstance().getUserCode();
		HttpRequest request = new HttpRequest(
				RequestMethod.POST, "/users/" + userId
						+ "/blacklist_recover.json");

		FriendSubmitCallback callback = new FriendSubmitCallback(
				this.activity);
		Message message = this.activity.handler.obtainMessage(6);
		message.obj = new StringBuffer();
		if (!request.execute(callback, (StringBuffer) message.obj)) {
			message.arg1 = 0;
			this.activity.handler.sendMessage(message);
		}
	}
}
