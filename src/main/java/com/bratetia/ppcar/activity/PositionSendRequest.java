/*
 * Posts a location message from ChatMsgActivity to the peer and reports whether the server
 * accepted it. The constructor fixes the coordinates and the text. writeParams combines them with
 * the user code and hash from AppConfig into a form body. parseReply reads the JSON result and
 * returns true only for ok. No handler message is sent, so the caller acts on the boolean and on
 * the text collected in sb.
 */
package com.bratetia.ppcar.activity;

import android.util.Log;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class PositionSendRequest implements PacketWriter {
	final ChatMsgActivity activity;
	private double        longitude;
	private double        latitude;
	private String        content;

	public PositionSendRequest(ChatMsgActivity activity, double longitude, double latitude, String content) {
		this.activity = activity;
		this.longitude = longitude;
		this.latitude = latitude;
		this.content = content;
	}
	
	@Override
	public void writeFileParts(DataOutputStream dostream) {		
	}

	@Override
	public String writeParams(DataOutputStream dostream) throws Exception {
		AppConfig config = AppConfig.getInstance();
		String hash = config.getHash();
		int userCode = config.getUserCode();

		StringBuffer sb = new StringBuffer();
		// The coordinates appear twice, once as top-level fields and once inside user_talk. Only
		// content is URL-encoded, so the text a b becomes a+b.
		sb.append("usercode").append("=").append(userCode)
		.append("&")
		.append("hash").append("=").append(hash)
		.append("&")
		.append("longitude").append("=").append(longitude)
		.append("&")
		.append("latitude").append("=").append(latitude)
		.append("&")
		.append("user_talk[friend_code]").append("=").append(activity.peerUserCode)
		.append("&")
		.append("user_talk[usercode]").append("=").append(userCode)
		.append("&")
		.append("user_talk[content]").append("=").append(URLEncoder.encode(content, "utf-8"))
		.append("&")
		.append("user_talk[longitude]").append("=").append(longitude)
		.append("&")
		.append("user_talk[latitude]").append("=").append(latitude);
		
		if (dostream != null) {
			try {
				byte[] postData = sb.toString().getBytes(Charset.forName("utf-8"));
				dostream.write(postData);
			} catch (Exception e) {
				throw e;
			}
		}
		return sb.toString();
	}

	
	@Override
	public boolean parseReply(String response, StringBuffer sb) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			String result = JsonOptHelper.optString(json, "result", "");
			if (result.equals("ok")) {//发送成功
				Log.e("debug", "send position ok");
				return true;
			} else {
				// On a non-ok result the server's error_message is appended to sb, or an empty
				// string if that key is absent.
				Log.e("debug", "send position failed 1");
				sb.append(JsonOptHelper.optString(json, "error_message", ""));
				return false;
			}
		} catch (Exception e) {
			Log.e("debug", "send position failed 2");
			sb.append(e.getLocalizedMessage());
			return false;
		}
	}

	@Override
	public void setBoundary(String token) {
	}
}
