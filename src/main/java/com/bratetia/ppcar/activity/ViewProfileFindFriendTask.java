/*
 * Background Runnable that GETs a user's details through UserSearchCallback and posts code 200 to
 * the profile handler. arg1 is 1 if execute succeeded and 0 otherwise, and the error buffer goes
 * in obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class ViewProfileFindFriendTask implements Runnable {
	final ViewProfileInfoActivity activity;
	final int queryCode;
	
	ViewProfileFindFriendTask(ViewProfileInfoActivity activity, int queryCode) {
		this.activity = activity;
		this.queryCode = queryCode;
	}
	
	@Override
	public void run() {
		//查找好友请求
		HttpRequest req = new HttpRequest(RequestMethod.GET, 
				"/users/find_friend.json");
		//准备发送消息
		Message msg = activity.handler.obtainMessage(200);
		//错误信息
		StringBuffer error = new StringBuffer();
		msg.obj = error;
		//执行请求
		if (queryCode == 0) {
			return;
		}
		
		boolean done = req.execute(new UserSearchCallback(activity, queryCode), error);
		if (done) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		
		activity.handler.sendMessage(msg);
	}
}
