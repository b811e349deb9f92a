/*
 * Reads event_count from the reply and hands it back as a boxed Integer in message.obj, with an
 * empty request body.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;

import org.json.JSONObject;

public class EventCountRequest extends BaseRequest {

	public EventCountRequest(Message msg) {
		super(msg);
	}

	@Override
	protected boolean parseResult(JSONObject collection) {
		// A missing count gives 0, so this parse always succeeds.
		int count = JsonOptHelper.optInt(collection, "event_count", 0);
		message.obj = count;
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream out) {
		return "";
	}
}
