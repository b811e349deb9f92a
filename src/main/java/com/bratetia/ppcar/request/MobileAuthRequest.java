/*
 * Runs the parent constructor, then replaces its choice with a POST to
 * /users/auth_mobilephone.json carried out by a MobileAuthTask holding the phone number.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class MobileAuthRequest extends ApiRequest {

	public MobileAuthRequest(int command, Message msg,
			Activity activity, String mobilePhone) {
		super(command, msg, activity);
		this.httpRequest = new HttpRequest(RequestMethod.POST,
				"/users/auth_mobilephone.json");
		this.task = new MobileAuthTask(msg, mobilePhone);

	}

}
