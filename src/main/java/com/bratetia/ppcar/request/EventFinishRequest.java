/*
 * Pairs a POST to /events/finish_event.json with an EventFinishPayload, which supplies the form
 * body for the given event code.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

public class EventFinishRequest extends ApiRequest {

	public EventFinishRequest(int request, Message msg, Activity activity, String eventCode) {
		super(request, msg, activity);
		httpRequest = new HttpRequest(RequestMethod.POST, "/events/finish_event.json");
		task = new EventFinishPayload(msg, eventCode);
	}
}
