package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

/**
 * Fetches one page off the UI thread. On success parseReply posts the friends first, then this
 * thread posts what=0 with arg1 = 1. obj holds any error text.
 */
class InviteQQFriendsThread extends Thread {
	final InviteQQWeiFriendActivity activity;

	InviteQQFriendsThread(InviteQQWeiFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpRequest request = new HttpRequest(RequestMethod.GET,
				"/users/find_friends_by_weibo.json");
		Message resultMessage = activity.handler.obtainMessage(0);
		resultMessage.obj = new StringBuffer();
		if (request.execute(new InviteQQFriendsTask(activity), (StringBuffer) resultMessage.obj)) {
			resultMessage.arg1 = 1;
		} else {
			resultMessage.arg1 = 0;
		}
		activity.handler.sendMessage(resultMessage);

	}
}
