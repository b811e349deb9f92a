/*
 * Builds the request body for looking up events by event code, reusing EventSearch's response
 * parsing and replacing only the body. The body is written as UTF-8 bytes to the given stream when
 * one is supplied, and is also returned as a string.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class EventCodeSearch extends EventSearch {
	String eventCode;

	public EventCodeSearch(Message message, double longitude, double latitude, int start,String code) {
		super(message, longitude, latitude, start);

		this.eventCode = code;
	}

	/**
	 * Replaces EventSearch.buildBody, which reads filter; the constructor used here leaves filter
	 * null.
	 */
	@Override
	protected String buildBody(DataOutputStream stream) {
		StringBuffer buf = new StringBuffer();

		AppConfig config = AppConfig.getInstance();
		// User code and hash are sent whether or not the user is logged in.
		buf.append("usercode=").append(Integer.toString(config.getUserCode()))
		  .append("&hash=").append(config.getHash());

		buf.append("&event_code=").append(eventCode);

		buf.append("&longitude=").append(longitude)
		  .append("&latitude=").append(latitude);

		buf.append("&start=").append(start);

		buf.append("&page_size=").append(10);

		try {
			if (stream != null)
				stream.write(buf.toString().getBytes(
				  Charset.forName("utf-8")));
		} catch (IOException e) {
			// rethrowUnchecked throws the original IOException itself, neither wrapped nor
			// declared; this throw never runs and only tells the compiler that the block does not
			// fall through.
			throw rethrowUnchecked(e);
		}

		return buf.toString();
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
