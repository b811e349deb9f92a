/*
 * Chooses the login request by constructor. With no extra arguments it builds a SinaLoginRequest
 * and with a ParamBundle a QqLoginTask, both posted to /users/login_by_weibo.json. With two
 * strings it builds a LoginTask sent as a GET to /users/login.json.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.activity.ParamBundle;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class LoginByWeiboTask extends ApiRequest {

	public LoginByWeiboTask(int apiName, Message m, Activity activity) {
		super(apiName, m, activity);
		this.httpRequest = new HttpRequest(RequestMethod.POST,
				"/users/login_by_weibo.json");
		this.task = new SinaLoginRequest(m, activity);
	}

	public LoginByWeiboTask(int apiName, Message m, Activity activity,
			ParamBundle paramBundle) {
		super(apiName, m, activity);
		this.httpRequest = new HttpRequest(RequestMethod.POST,
				"/users/login_by_weibo.json");
		this.task = new QqLoginTask(m, activity, paramBundle);
	}

	public LoginByWeiboTask(int apiName, Message m, Activity activity,
			String password, String passowrd) {
		super(apiName, m, activity);
		this.httpRequest = new HttpRequest(RequestMethod.GET, "/users/login.json");
		// The two strings reach LoginTask in the order they are passed.
		this.task = new LoginTask(m, activity, password, passowrd);
	}

}
