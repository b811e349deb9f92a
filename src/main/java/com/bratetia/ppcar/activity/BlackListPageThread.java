/*
 * On its own thread, requests one page of the current user's black list with a GET to
 * /users/<code>/blacklist.json, using a UserListCallback with page size 16 and last argument 2. A
 * failed request posts message 12 with arg1 0 and the error text gathered in its StringBuffer obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class BlackListPageThread extends Thread {
	final BlackListActivity activity;

	private int pageIndex = 0;

	public BlackListPageThread(BlackListActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	public void run() {
		
		int userId = AppConfig.getInstance().getUserCode();
		HttpRequest request = new HttpRequest(RequestMethod.GET,"/users/" + userId + "/blacklist.json");


		Message message = this.activity.handler.obtainMessage(12);
		message.obj = new StringBuffer();
		// Negative page indexes are clamped to 0, so -2 requests page 0.
		int pageIdx = pageIndex > 0 ? pageIndex : 0;
		UserListCallback callback = new UserListCallback(this.activity, pageIdx, 16, 2);
		if (!request.execute(callback, (StringBuffer) message.obj)) {
			message.arg1 = 0;
			this.activity.handler.sendMessage(message);
		}
	}
}
