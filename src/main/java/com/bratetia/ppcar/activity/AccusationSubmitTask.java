/*
 * Sends an accusation against another user as a POST from a background Runnable, handing the
 * accused code and the reason to the request callback. This task posts a message to the profile
 * screen's handler only when execute returns false. That message has code 6 and arg1 0.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class AccusationSubmitTask implements Runnable {
	final ViewProfileInfoActivity activity;
	final String accusedCode;
	final String reason;
	
	AccusationSubmitTask(ViewProfileInfoActivity activity, String accusedCode, String reason) {
		this.activity = activity;
		this.accusedCode = accusedCode;
		this.reason = reason;
	}
	
	@Override
	public void run() {
		//当前用户
		int usercode = AppConfig.getInstance().getUserCode();
		HttpRequest req = new HttpRequest(RequestMethod.POST, 
				"/users/accusation_add.json");
		//处理消息
		Message msg = activity.handler.obtainMessage(6);
		//错误信息
		StringBuffer error = new StringBuffer();
		msg.obj = error;
		//执行请求
		boolean done = req.execute(new ApplyFriendCallback(activity, 
						accusedCode, reason), error);
		if (!done) {
			msg.arg1 = 0;
			// The error buffer placed on msg.obj is replaced here by a generic resource string
			// before sending.
			msg.obj = activity.getString(R.string.error_other);
			activity.handler.sendMessage(msg);
		}
	}
}
