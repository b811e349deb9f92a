/*
 * Sets up a GET of /events/<eventCode>.json whose body and parsing come from an EventDetailRequest
 * that fills the given WorkEvent in place.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.WorkEvent;

public class EventDetailFetchRequest extends ApiRequest {

	public EventDetailFetchRequest(int request, Message msg, Activity activity, String eventCode, String wantMebers, WorkEvent event) {
		super(request, msg, activity);
		// eventCode is joined into the path as given, without encoding.
		httpRequest = new HttpRequest(RequestMethod.GET, "/events/" + eventCode + ".json");
		task = new EventDetailRequest(msg,  eventCode, wantMebers, event);
	}
}
