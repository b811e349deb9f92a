/*
 * Chooses an events endpoint and a matching body builder for each kind of list: a filtered nearby
 * search, a paged list with an explicit page size, recommendations related to one event, and the
 * user's own or favorite events. Each constructor sets httpRequest and task right after the
 * superclass constructor.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.FilterConditions;

public class EventListRequest extends ApiRequest {

	public EventListRequest(int request, Message msg, Activity activity,  FilterConditions filter,  int paging, double lng, double lat) {
		super(request, msg, activity);
		httpRequest = new HttpRequest(RequestMethod.GET, "/events/nearby_search.json");
		// The arguments reach EventSearch in a different order, with the coordinates before
		// paging.
		task = new EventSearch(msg, filter, lng, lat, paging);
	}

	public EventListRequest(int request, Message msg, Activity activity, int paging, double _lng, double _lat, int pageSize) {
		super(request, msg, activity);
		httpRequest = new HttpRequest(RequestMethod.GET, "/events.json");
		task = new FriendListRequest(msg, _lng, _lat, paging, pageSize);

	}

	public EventListRequest(int request, Message msg, Activity activity,  int paging, double _lng, double _lat, String eventCode ) {
		super(request, msg, activity);
		httpRequest = new HttpRequest(RequestMethod.GET, "/events/recommend.json");
		task = new EventCodeSearch(msg, _lng, _lat, paging, eventCode);
	}

	public EventListRequest(int request, Message msg, Activity activity, int paging, double _lng, double _lat) {
		super(request, msg, activity);
		// Only codes 1014 and 1015 set a request. 1014 asks for owned events (favorite false) and
		// 1015 for favorites; any other code assigns neither.
		switch(request) {
			case 1014:
				httpRequest = new HttpRequest(RequestMethod.GET, "/events.json");
				task = new FavoriteOrOwnedEventsPayload(msg, _lng, _lat, paging, false);
				break;
			case 1015:
				httpRequest = new HttpRequest(RequestMethod.GET, "/events.json");
				task = new FavoriteOrOwnedEventsPayload(msg, _lng, _lat, paging, true);
				break;
		}
	}
}
