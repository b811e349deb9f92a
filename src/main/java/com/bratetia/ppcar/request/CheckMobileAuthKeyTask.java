/*
 * Sets up a POST to /users/check_mobile_auth_key.json and a CheckMobileAuthKeyRequest that builds
 * its body. Both are stored in inherited fields after the super constructor runs.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class CheckMobileAuthKeyTask extends ApiRequest {
	public CheckMobileAuthKeyTask(int requestId, Message message, Activity activity,
			String mobilePhone, String authKey) {
		super(requestId, message, activity);
		httpRequest = new HttpRequest(RequestMethod.POST, "/users/check_mobile_auth_key.json");
		task = new CheckMobileAuthKeyRequest(message, mobilePhone, authKey);
	}
}
