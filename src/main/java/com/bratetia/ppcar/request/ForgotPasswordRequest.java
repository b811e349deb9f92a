/*
 * Pairs a GET of /users/forgot_pwd.json with a ForgotPasswordPayload, which carries the email and
 * the device position.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class ForgotPasswordRequest extends ApiRequest {

	public ForgotPasswordRequest(int request, Message msg, Activity activity, String email) {
		super(request, msg, activity);
        httpRequest = new HttpRequest(RequestMethod.GET, "/users/forgot_pwd.json");
		task = new ForgotPasswordPayload(msg, email);
	}
}
