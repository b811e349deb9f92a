/*
 * Sets up a password change call: the inherited httpRequest is a POST to /users/modify_pwd.json
 * and the inherited task is a ChangePasswordRequest carrying both passwords.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class ChangePasswordTask extends ApiRequest {

	public ChangePasswordTask(int apiName, Message m, Activity activity,
			String oldPassword, String newPassword) {
		super(apiName, m, activity);
		this.httpRequest = new HttpRequest(RequestMethod.POST,
				"/users/modify_pwd.json");
		this.task = new ChangePasswordRequest(m, oldPassword, newPassword);
	}

}
