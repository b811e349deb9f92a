/*
 * Background Runnable that POSTs the feedback through FeedbackRequestCallback. It always reports
 * back with code 0: arg1 is 1 if execute returned true and 0 otherwise. The message carries the
 * error buffer that the request filled.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class UserHelpFeedbackSubmitTask implements Runnable {
	final UserHelpFeedbackActivity activity;
	
	UserHelpFeedbackSubmitTask(UserHelpFeedbackActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppConfig configInstance = AppConfig.getInstance();
		HttpRequest req = new HttpRequest(RequestMethod.POST, 
				"/users/suggestion_add.json");

		// This code 0 is sent after any code 1 or 2 that the callback posted during execute, so
		// the handler acts on it only when arg1 is 0.
		Message msg = activity.handler.obtainMessage(0);
		//错误信息对象
		StringBuffer errorMessage = new StringBuffer();
		msg.obj = errorMessage;
		//执行请求
		boolean done = req.execute(new FeedbackRequestCallback(activity), errorMessage);
		if (done) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		
		activity.handler.sendMessage(msg);
	}
}
