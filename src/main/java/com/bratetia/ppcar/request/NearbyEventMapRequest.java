/*
 * Sets up a GET request to the nearby map search endpoint and chooses how its body is built and
 * its reply parsed. The constructor taking start and grid_index attaches an EventGridSearch for a
 * page of events in one grid cell. The one taking an image map attaches an EventMapSearch that
 * produces map markers and fills that map.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.FilterConditions;

import java.util.HashMap;

public class NearbyEventMapRequest extends ApiRequest {
	public NearbyEventMapRequest(int requestId, Message message, Activity activity, double lat, double lng, double left_top_lat, double left_top_lng,FilterConditions filter, int start, int grid_index) {
		super(requestId, message, activity);

		this.httpRequest = new HttpRequest(RequestMethod.GET,
		  "/events/nearby_map_search.json");

		this.task = new EventGridSearch(message, lat, lng, left_top_lat, left_top_lng, filter, start, grid_index);
	}

	public NearbyEventMapRequest(int requestId, Message message, Activity activity, double lat, double lng, double left_top_lat, double left_top_lng, FilterConditions filter, HashMap images) {
		super(requestId, message, activity);

		this.httpRequest = new HttpRequest(RequestMethod.GET,
				"/events/nearby_map_search.json");

		this.task = new EventMapSearch(message, lat, lng, left_top_lat, left_top_lng,filter, images);
	}
}
