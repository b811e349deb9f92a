/*
 * Builds the body for a password reset: the URL-encoded email plus the current position from
 * AppConfig. The body is also written to the stream when one is given, and any reply counts as
 * success.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class ForgotPasswordPayload extends BaseRequest {
	String email;

	public ForgotPasswordPayload(Message msg, String _email) {
		super(msg);
		email = _email;
	}

	@Override
	protected boolean parseResult(JSONObject collection) {
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream out) {
		try {
			StringBuffer buffer = new StringBuffer();
			AppConfig appConfig = AppConfig.getInstance();
			String lng = Double.toString(appConfig.getLongitude());
			String lat = Double.toString(appConfig.getLatitude());

			buffer.append("email=")
					.append(URLEncoder.encode(email, "UTF-8").replace("+", "%20"))
					.append("&longitude=")
					.append(lng)
					.append("&latitude=")
					.append(lat);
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
			// Lets a write IOException or the encoder's UnsupportedEncodingException through
			// unchanged.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
