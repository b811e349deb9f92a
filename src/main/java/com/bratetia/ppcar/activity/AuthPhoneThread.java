/*
 * Sends the MobilePhoneRequest body as a background POST to the phone auth endpoint and posts the
 * outcome to the activity's handler as message what 0.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class AuthPhoneThread extends Thread {
	final AuthPhoneClickListener parent;
	
	AuthPhoneThread(AuthPhoneClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		HttpRequest req = new HttpRequest(RequestMethod.POST,
				"/users/auth_mobilephone.json");
		Message msg = parent.activity.handler.obtainMessage(0);
		StringBuffer respText = new StringBuffer();
		// The response buffer reaches the handler through msg.obj; arg1 is 1 on success and 0
		// otherwise.
		msg.obj = respText;
		if (req.execute(new MobilePhoneRequest(parent.activity), respText)) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		parent.activity.handler.sendMessage(msg);
	}
}
