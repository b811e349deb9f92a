/*
 * Posts event codes to the current user's add or remove favorite-events endpoint, choosing between
 * them by request code, with EventRequest building the body.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

public class FavoriteEventRequest extends ApiRequest {

	public FavoriteEventRequest(int request, Message msg, Activity activity, String eventCodes, int remove) {
		super(request, msg, activity);
		String userCode = Integer.toString(AppConfig.getInstance().getUserCode());
		// 1007 adds and 1008 removes; any other code leaves httpRequest and task unassigned here.
		switch (request) {
			case 1007:
				httpRequest = new HttpRequest(RequestMethod.POST, "/users/" + userCode + "/add_favorite_events.json");
				task = new EventRequest(msg, eventCodes, remove);
				break;

			case 1008:
				httpRequest = new HttpRequest(RequestMethod.POST, "/users/" + userCode + "/remove_favorite_events.json");
				task = new EventRequest(msg, eventCodes, remove);
				break;
		}
	}
}
