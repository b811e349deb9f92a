/*
 * Posts a text chat message from ChatMsgActivity to the peer named by peerUserCode and reports
 * whether the server accepted it. writeParams builds a form body from the user code and hash in
 * AppConfig plus the content. parseReply returns true only when result is ok; otherwise it appends
 * error_message or the exception text to sb. No handler message is sent, so the caller acts on the
 * boolean.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class TalkSendRequest implements PacketWriter {
	final ChatMsgActivity activity;
	private String        content;

	public TalkSendRequest(ChatMsgActivity activity, String content) {
		this.activity = activity;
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
		// The longitude and latitude fields are constant literals here, not values from AppConfig.
		// Content is the only URL-encoded value, so the text a b is sent as a+b.
		sb.append("usercode").append("=").append(userCode)
		.append("&")
		.append("hash").append("=").append(hash)
		.append("&")
		.append("friend_code").append("=").append(activity.peerUserCode)
		.append("&")
		.append("longitude").append("=").append("121.241212")
		.append("&")
		.append("latitude").append("=").append("31.412122")
		.append("&")
		.append("user_talk[friend_code]").append("=").append(activity.peerUserCode)
		.append("&")
		.append("user_talk[usercode]").append("=").append(userCode)
		.append("&")
		.append("user_talk[content]").append("=").append(URLEncoder.encode(content, "utf-8"));
		
		// With a null stream nothing is written and the body is only returned.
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
			// A reply that is not a JSON object fails this cast and is caught, which returns false
			// with the exception text in sb.
			JSONObject json = (JSONObject) jsonParser.nextValue();
			String result = JsonOptHelper.optString(json, "result", "");
			if (result.equals("ok")) {//发送成功
				return true;
			} else {
				sb.append(JsonOptHelper.optString(json, "error_message", ""));
				return false;
			}
		} catch (Exception e) {
			sb.append(e.getLocalizedMessage());
			return false;
		}
	}

	@Override
	public void setBoundary(String token) {
	}

}
