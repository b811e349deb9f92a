/*
 * Picks the endpoint and request body for a friend lookup from apiName; both handled codes send a
 * GET to /users/find_friend.json.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.BaseRecord;

public class FriendSearchTask extends ApiRequest {

	public FriendSearchTask(int apiName, Message m, Activity activity,
			int userId, BaseRecord user) {
		super(apiName, m, activity);
		// Code 1010 builds a FindFriendRequest and 1011 a UserProfileSaveRequest; any other code
		// leaves httpRequest and task as ApiRequest set them.
		switch (apiName) {
		case 1010:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					"/users/find_friend.json");
			this.task = new FindFriendRequest(m, activity, userId, user);
			break;
		case 1011:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					"/users/find_friend.json");
			this.task = new UserProfileSaveRequest(m, activity, userId, user);
			break;
		default:
			break;
		}

	}
	
	public FriendSearchTask(int apiName, Message m, Activity activity,
			String findValue, BaseRecord user) {
		super(apiName, m, activity);
		// With a string search value, only code 1010 is handled.
		switch (apiName) {
		case 1010:
			this.httpRequest = new HttpRequest(RequestMethod.GET,
					"/users/find_friend.json");
			this.task = new FindFriendRequest(m, activity, findValue, user);
			break;
		default:
			break;
		}

	}

}
