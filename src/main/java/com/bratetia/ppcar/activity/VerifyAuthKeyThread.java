/*
 * Sends a background POST to check the entered code and posts what 1 to the phone screen's
 * handler. arg1 is 1 on success and 0 otherwise, and the response buffer goes in obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class VerifyAuthKeyThread extends Thread {
	final SendVcodeClickListener parent;
	
	VerifyAuthKeyThread(SendVcodeClickListener parent) {
		this.parent = parent;
	}
	
	public void run() {
		HttpRequest req = new HttpRequest(RequestMethod.POST,
				"/users/check_mobile_auth_key.json");
		Message msg = parent.activity.handler.obtainMessage(1);
		StringBuffer respText = new StringBuffer();
		msg.obj = respText;
		if (req.execute(new VerifyAuthKeyRequest(parent.activity), respText)) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		parent.activity.handler.sendMessage(msg);
	}
}
