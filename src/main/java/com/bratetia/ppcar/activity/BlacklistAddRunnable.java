/*
 * POSTs to /users/<code>/blacklist_add.json for the current user, with a FriendRequestCallback
 * carrying the given friend code. On a parsed reply, that callback posts message 2 or 3 to the
 * profile screen. A failed request posts message 1 with arg1 0.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class BlacklistAddRunnable implements Runnable {
	final ViewProfileInfoActivity activity;
	final String friendCode;

	BlacklistAddRunnable(ViewProfileInfoActivity activity, String friendCode) {
		this.activity = activity;
		this.friendCode = friendCode;
	}

	public void run() {
		int userId = AppConfig.getInstance().getUserCode();
		HttpRequest httpRequest = new HttpRequest(RequestMethod.POST,
				"/users/" + userId + "/blacklist_add.json");
		FriendRequestCallback friendRequestCallback = new FriendRequestCallback(
				this.activity, this.friendCode);

		Message message = activity.handler.obtainMessage(1);
		message.obj = new StringBuffer();
		if (!httpRequest.execute(friendRequestCallback,
				(StringBuffer) message.obj)) {
			message.arg1 = 0;
			// The StringBuffer filled by execute is replaced by the error_other string, so the
			// screen gets that text instead of the collected detail.
			message.obj = this.activity.getString(R.string.error_other);
			this.activity.handler.sendMessage(message);
		}
	}
}
