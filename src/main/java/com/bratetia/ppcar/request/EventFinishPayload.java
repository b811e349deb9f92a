/*
 * Builds the form body for finishing an event: the user's code and hash, the current position from
 * AppConfig and the event code. It also writes the body to the stream when one is given, and any
 * reply counts as success.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class EventFinishPayload extends BaseRequest {
	String eventCode;

	public EventFinishPayload(Message msg, String code) {
		super(msg);
		eventCode = code;
	}

	@Override
	protected boolean parseResult(JSONObject collection) {
		// The reply's content is not inspected.
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream out) {
		try {
			StringBuffer buffer = new StringBuffer();
			int userCode = AppConfig.getInstance().getUserCode();
			String hash = AppConfig.getInstance().getHash();
			String lng = Double.toString(AppConfig.getInstance().getLongitude());
			String lat = Double.toString(AppConfig.getInstance().getLatitude());
			// All values, the event code included, go in without URL encoding.
			buffer.append("usercode=")
					.append(userCode)
					.append("&hash=")
					.append(hash)
					.append("&longitude=")
					.append(lng)
					.append("&latitude=")
					.append(lat)
					.append("&event_code=")
					.append(this.eventCode);
			if (out != null) {
				try{
					out.write(buffer.toString().getBytes(Charset.forName("utf-8")));
				}
				catch (Exception e)
				{
					throw e;
				}
			}
			return buffer.toString();
		}
		catch (Throwable thrown)
		{
			// Rethrows a failed write's IOException unchanged, even though buildBody declares
			// none.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
