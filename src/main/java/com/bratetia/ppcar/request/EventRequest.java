/*
 * Sends an event code together with the stored hash and the current coordinates. On a reply, it
 * hands the event's numeric id back through the Message.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.bratetia.ppcar.model.AppConfig;

public class EventRequest extends BaseRequest {
	String eventCode;
	int eventId;
	
	public EventRequest(final Message msg, String eventCode, int eventId) {
		super(msg);
		this.eventCode = eventCode;
		this.eventId = eventId;
	}

	@Override
	protected boolean parseResult(JSONObject jsonObj) {
		// eventId is autoboxed to an Integer and placed on message.obj. The reply JSON itself is
		// not read, so every reply returns true.
		this.message.obj = this.eventId;
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream dos) {
		try {
			StringBuffer buf = new StringBuffer();
			// The body starts with '&', for example
			// &hash=h&longitude=1.5&latitude=2.0&event_code=x. The hash and coordinates are read
			// from AppConfig when the body is built, not at construction.
			buf.append("&hash=").append(AppConfig.getInstance().getHash()).
				append("&longitude=").append(Double.toString(AppConfig.getInstance().getLongitude())).
				append("&latitude=").append(Double.toString(AppConfig.getInstance().getLatitude())).
				append("&event_code=").append(this.eventCode);
			if (dos != null) {
				try {
					dos.write(buf.toString().getBytes(Charset.forName("utf-8")));
				} catch (Exception e) {
					throw e;
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			throw EventRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
