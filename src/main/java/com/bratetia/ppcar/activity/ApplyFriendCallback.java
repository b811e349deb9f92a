/*
 * Builds the form body for a friend application and turns the server's JSON reply into handler
 * messages for the profile screen. The body holds the stored user code, hash and location, the
 * reason given at construction and the user code of the profile being viewed. writeParams writes
 * the body to the stream when one is given and returns it in both cases, so a null stream just
 * yields the text. parseReply posts message 7 when result is "ok" and message 8 carrying
 * error_code otherwise, returning true either way; only a reply that fails to parse returns false,
 * with its message appended to entries.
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

class ApplyFriendCallback implements PacketWriter {

	final ViewProfileInfoActivity activity;

	private String extra;
	private String reason;

	public ApplyFriendCallback(ViewProfileInfoActivity activity, String extra,
			String reason) {
		this.activity = activity;
		this.extra = extra;
		this.reason = reason;
	}

	public String writeParams(DataOutputStream outputStream) {
		StringBuffer requestBuffer = new StringBuffer();
		AppConfig appConfig = AppConfig.getInstance();
		String userCode = Integer.toString(appConfig.getUserCode());
		String hash = appConfig.getHash();
		String longitude = Double.toString(appConfig.getLongitude());
		String latitude = Double.toString(appConfig.getLatitude());
		// The target is read from activity.userInfo each time the body is built, so userInfo must
		// already be set when the request runs.
		String friendCode = Integer.toString(activity.userInfo.getUserCode());

		// Every pair starts with "&", including the first, so the body begins "&usercode=...".
		requestBuffer.append("&usercode=").append(userCode).append("&hash=")
				.append(hash).append("&longitude=").append(longitude)
				.append("&latitude=").append(latitude).append("&reason=")
				.append(this.reason).append("&friend_code=").append(friendCode);

		if (outputStream != null) {
			try {
				outputStream.write(requestBuffer.toString().getBytes(
						Charset.forName("utf-8")));
			} catch (Exception exception) {
				// The leading throw only satisfies the compiler's flow check, because sneakyThrow
				// itself throws the original exception unwrapped.
				throw sneakyThrow(exception);
			}
		}
		return requestBuffer.toString();
	}

	public void setBoundary(String token) {
	}

	public boolean parseReply(String response, StringBuffer entries) {
		Message message;
		try {
			JSONObject jSONData = (JSONObject) new JSONTokener(response)
					.nextValue();

			String result = JsonOptHelper.optString(jSONData, "result", "");

			if (result.equals("ok")) {
				message = activity.handler.obtainMessage(7);
				activity.handler.sendMessage(message);
				return true;
			}
			message = activity.handler.obtainMessage(8);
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

	public void writeFileParts(DataOutputStream outputStream) {
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is erased at run time, so the checked exception escapes as is, and the
		// RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
