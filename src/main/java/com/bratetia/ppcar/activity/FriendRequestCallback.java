/*
 * Supplies the body and reply parsing for a request about one friend code from the profile screen;
 * BlacklistAddRunnable uses it for the black-list add call. The body holds the stored hash and
 * location plus the friend code given at construction. It is written to the stream when one is
 * given and always returned. parseReply posts message 2 on result "ok" and message 3 carrying
 * error_code otherwise, returning true for any parsed object. A parse or cast failure appends its
 * message to entries and returns false.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

class FriendRequestCallback implements PacketWriter {
	final ViewProfileInfoActivity activity;

	private String friendCode;

	public FriendRequestCallback(ViewProfileInfoActivity activity,
			String profile) {
		this.activity = activity;
		// The constructor argument named profile is what gets sent as friend_code.
		this.friendCode = profile;
	}

	public String writeParams(DataOutputStream outputStream) {
		StringBuffer requestBuffer = new StringBuffer();
		AppConfig appConfig = AppConfig.getInstance();
		String hash = appConfig.getHash();
		String longitude = Double.toString(appConfig.getLongitude());
		String latitude = Double.toString(appConfig.getLatitude());

		// This body has no usercode pair; BlacklistAddRunnable puts the user code in the request
		// path instead.
		requestBuffer.append("&hash=").append(hash).append("&longitude=")
				.append(longitude).append("&latitude=").append(latitude)
				.append("&friend_code=").append(this.friendCode);

		if (outputStream != null)
			try {
				outputStream.write((requestBuffer.toString()).getBytes(Charset
						.forName("utf-8")));
			} catch (Exception exception) {
				throw sneakyThrow(exception);
			}

		return requestBuffer.toString();
	}

	public boolean parseReply(String response, StringBuffer entries) {
		Message message;
		try {
			// A reply that is valid JSON but not an object, such as a bare array, fails the cast
			// and ends in the catch, the same as unparsable text.
			JSONObject jSONData = (JSONObject) new JSONTokener(response)
					.nextValue();
			String result = JsonOptHelper.optString(jSONData, "result", "");
			if (result.equals("ok")) {
				message = activity.handler.obtainMessage(2);
				activity.handler.sendMessage(message);

				return true;
			}

			message = activity.handler.obtainMessage(3);
			// A missing error_code gives an empty string rather than null, so the handler can read
			// obj as text.
			String errorCode = JsonOptHelper.optString(jSONData, "error_code",
					"");
			message.obj = errorCode;
			activity.handler.sendMessage(message);
			return true;
		} catch (Exception exception) {
			entries.append(exception.getLocalizedMessage());
		}
		return false;
	}

	public void setBoundary(String token) {
	}

	public void writeFileParts(DataOutputStream outputStream) {
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
