/*
 * Sets up a GET request to the nearby users endpoint, with NearbyUserSearch building the body from
 * the paging offset, car type and gender and parsing the user list.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class NearbyUserRequest extends ApiRequest {
	public NearbyUserRequest(int requestId, Message message, Activity activity, int start, String carType, String gender) {
		super(requestId, message, activity);

		this.httpRequest = new HttpRequest(RequestMethod.GET,
		  "/users/nearby.json");

		this.task = new NearbyUserSearch(message, start, carType, gender);
	}
}
