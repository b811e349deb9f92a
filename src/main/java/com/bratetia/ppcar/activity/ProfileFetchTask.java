/*
 * Background task that POSTs to the user's profile.json path through HttpRequest, with
 * EmailChangeRequest writing the body and parsing the reply. This task sends message 0 with arg1 0
 * only when execute fails. Messages 1 and 2 come from EmailChangeRequest.parseReply.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class ProfileFetchTask implements Runnable {
	final CommonEmailSettingActivity activity;

	ProfileFetchTask(CommonEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int userCode = AppConfig.getInstance().getUserCode();
		HttpRequest request = new HttpRequest(RequestMethod.POST, "/users/" + userCode + "/profile.json");
		Message msg = activity.handler.obtainMessage(0);
		msg.obj = new StringBuffer();
		if (!request.execute(new EmailChangeRequest(activity), (StringBuffer) msg.obj)) {
			msg.arg1 = 0;
			activity.handler.sendMessage(msg);
		}
	}
}
