/*
 * Logout request for the BaseRequest pipeline. buildBody builds a form string from the shared
 * AppConfig singleton: the user code, the hash and the current position. Logout then reports
 * success whatever the server sends back, because parseResult and parseReply both return true.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.bratetia.ppcar.model.AppConfig;

public class LogoutRequest extends BaseRequest{

	public LogoutRequest(Message m) {
		super(m);
	}

	@Override
	protected boolean parseResult(JSONObject result) {
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream ds) {
		StringBuffer params = new StringBuffer();
		AppConfig appConfig = AppConfig.getInstance();
		// Values are appended without URL encoding, in a fixed order. For example, user 12 at
		// longitude 116.4, latitude 39.9 gives usercode=12&hash=…&longitude=116.4&latitude=39.9.
		params.append("usercode=")
				.append(Integer.toString(appConfig.getUserCode()))
				.append("&hash=").append(appConfig.getHash())
				.append("&longitude=").append(Double.toString(appConfig.getLongitude()))
				.append("&latitude=").append(Double.toString(appConfig.getLatitude()))
				;
		// Bytes are written only when a stream is given; the string is always returned.
		if (ds != null)
			try {
				ds.write(  params.toString().getBytes(Charset.forName("utf-8")));
			} catch (Exception e) {
				// A write failure escapes as the original exception, unwrapped, even though
				// buildBody declares no checked exception.
				throw LogoutRequest.<RuntimeException>sneakyThrow(e);
			}
		return params.toString();
	}

	// 只返回错误的消息
	@Override
	public boolean parseReply(String reply, StringBuffer error) {
		super.parseReply(reply, error);
		// The base parse still runs and may fill error, but its result is ignored, so logout
		// counts as done even on an error reply.
		return true;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
