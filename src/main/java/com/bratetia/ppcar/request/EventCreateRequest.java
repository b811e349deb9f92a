/*
 * Runs the inherited constructor with the command, then replaces its choice with a POST to
 * /events.json driven by an EventCreateTask that carries the event and the two flags.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.WorkEvent;

public class EventCreateRequest extends ApiRequest{

	public EventCreateRequest(int command, Message msg,
			Activity activity,boolean addToFavoriteRoute, boolean updateCarInfo, WorkEvent event) {
		super(command, msg, activity);
		this.httpRequest = new HttpRequest(RequestMethod.POST,
				"/events.json");
		this.task = new EventCreateTask(msg, event,
				addToFavoriteRoute,updateCarInfo);
		
	}

}
