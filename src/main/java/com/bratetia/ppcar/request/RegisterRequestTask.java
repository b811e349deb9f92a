/*
 * Registers through a POST to /users/register.json, but reuses LoginRequest for the body and the
 * reply. The reply is therefore handled by the same session setup as a login.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class RegisterRequestTask extends ApiRequest {
	public RegisterRequestTask(int requestId, Message message, Activity activity,
			String mobilePhone, String password) {
		super(requestId, message, activity);
		httpRequest = new HttpRequest(RequestMethod.POST, "/users/register.json");
		task = new LoginRequest(message, activity, mobilePhone, password);
	}
}
