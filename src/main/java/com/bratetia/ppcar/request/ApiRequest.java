/*
 * Pairs an HTTP method and path with a BaseRequest task picked by a numeric command, then runs
 * them and reports the outcome on the Message given to the constructor. The constructor chooses
 * the pair. execute hands the task and a details buffer to HttpRequest.execute, then sets arg1 to
 * 1 on success or to 0 on failure, with the details text in obj. Subclasses call this constructor
 * first and then assign their own task and, where they choose, their own httpRequest, replacing
 * what the switch set.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

public class ApiRequest {
	HttpRequest httpRequest;
	BaseRequest task;
	Message message;
	Activity activity;
	public ApiRequest(int command, Message msg, Activity activity) {
		this.message = msg;
		this.activity = activity;
		// The user code is read once and spliced into the account bind and unbind paths; for
		// example, user 42 with command 1050 posts to /user_accounts/42/add.json.
		int userCode = AppConfig
				.getInstance().getUserCode();
		switch (command) {
		case 1058:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					 "/users/logout.json");
			this.task = new LogoutRequest(msg);
			break;

		case 1101:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					"/assist/check_version.json");
			this.task = new VersionCheckRequest(msg,
					activity);
			break;

		case 1050:
			this.httpRequest = new HttpRequest(RequestMethod.POST,
					"/user_accounts/" + String.valueOf(userCode) + "/add.json");
			this.task = new SinaAccountBindRequest(
					msg, activity);
			break;
		case 1051:
			this.httpRequest = new HttpRequest(RequestMethod.POST,
					"/user_accounts/" + String.valueOf(userCode) + "/remove.json");

			this.task = new SinaAccountUnbindRequest(msg);
			break;

		case 1052:
			this.httpRequest = new HttpRequest(RequestMethod.POST,
					"/user_accounts/" + String.valueOf(userCode) + "/add.json");
			this.task = new QqAccountBindRequest(msg, activity);
			break;
		case 1053:
			this.httpRequest = new HttpRequest(RequestMethod.POST,
					"/user_accounts/" + String.valueOf(userCode) + "/remove.json");
			this.task = new QqAccountUnbindRequest(msg);
			break;

		case 1000:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					"/events/total_event_count.json");
			this.task = new EventCountRequest(msg);
			break;
			
		case 1102:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					"/assist/ad_list.json");
			this.task = new AdListRequest(msg);
			break;
		case 1100:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					"/assist/car_types.json");
			this.task = new CarTypeListRequest(msg);
			break;
		// Unknown commands leave both fields null, which execute turns into a failure result
		// instead of an exception; subclasses then fill them in after this constructor returns.
		default:
			this.httpRequest = null;
			this.task = null;
			break;
		}
	}
	/**
	 * Returns the same Message object passed to the constructor, changed in place, so the caller
	 * gets back the instance it supplied.
	 */
	public Message execute(){
		StringBuffer details = new StringBuffer();
		if (httpRequest != null && task != null){
			// details is read only when this returns false, as the failure text placed in obj.
			boolean test = httpRequest.execute(task, details);
			if (test == true){
				message.arg1 = 1;
			}else{
				message.arg1 = 0;
				message.obj = details.toString();
			}
		}else{
			message.arg1 = 0;
			message.obj = "服务器请求未初始化";
		}
		return message;
	}
}
