/*
 * Sets up a friend search against /users/find_friends_by_weibo.json, using the Sina body for
 * request 1055 and the QQ body for 1056.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class FriendSearchRequest extends ApiRequest {
	
	public FriendSearchRequest(int request, Message msg, Activity activity, int start, int pageSize, boolean needUser, String appKey) {
		super(request, msg, activity);

		// Both codes use the same endpoint and differ only in the payload; other codes set
		// neither.
		switch( request ) {
			case 1055:
				httpRequest = new HttpRequest(RequestMethod.GET, "/users/find_friends_by_weibo.json");
				task = new SinaFriendSearchRequest(msg, activity, start, pageSize, needUser, appKey);
				break;

			case 1056:
				httpRequest = new HttpRequest(RequestMethod.GET, "/users/find_friends_by_weibo.json");
				task = new QqFriendSearchRequest(msg, activity, start, pageSize, needUser, appKey);
				break;
		}
	}
}
