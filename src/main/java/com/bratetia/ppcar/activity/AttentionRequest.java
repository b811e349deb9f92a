/*
 * Builds a form-encoded follow request for one friend code and handles the JSON reply for
 * ChatMsgActivity. writeParams serialises the user code, hash and stored coordinates from
 * AppConfig. parseReply turns the reply into handler message 21 or 22. On success it also sets the
 * attentioned flag on the matching local chat rows through ChatMsgProvider.
 */
package com.bratetia.ppcar.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class AttentionRequest implements PacketWriter{
	final ChatMsgActivity activity;
	private String                  friendCode = ""; 
	
	public AttentionRequest(ChatMsgActivity activity, String friendCode) {
		this.activity = activity;
		this.friendCode = friendCode;
	}
	
	@Override
	public void writeFileParts(DataOutputStream dostream) {		
	}

	@Override
	public String writeParams(DataOutputStream dostream) throws Exception {
		AppConfig config = AppConfig.getInstance();
		int userCode = config.getUserCode();
		String hash = config.getHash();
		double longitude = config.getLongitude();
		double latitude = config.getLatitude();
		
		StringBuffer sb = new StringBuffer();
		// Example: user code 5, hash abc, friend 9, longitude 121.5 and latitude 31.2 give
		// user_code=5&hash=abc&friend_code=9&longitude=121.5&latitude=31.2; the values are
		// appended without URL encoding.
		sb.append("user_code").append("=").append(String.valueOf(userCode))
		.append("&")
		.append("hash").append("=").append(hash);
		sb.append("&")
		.append("friend_code").append("=").append(friendCode);
		sb.append("&")
		.append("longitude").append("=").append(longitude)
		.append("&")
		.append("latitude").append("=").append(latitude);
		
		
		// With a null stream the body is only built and returned; otherwise it is written as UTF-8
		// bytes first.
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
			// A reply that is not a JSON object fails this cast; the ClassCastException is caught
			// below, which returns false with the message in sb.
			JSONObject json = (JSONObject) jsonParser.nextValue();
			String result = JsonOptHelper.optString(json, "result", "");
			if (result.equals("ok")) {
				String relation = JsonOptHelper.optString(json, "relation", "");
				// Message 21 carries the friend code and the server's relation value in its data
				// bundle, not in obj.
				Message msg = activity.handler.obtainMessage(21);
				Bundle data = new Bundle();
				data.putString("friend_code", this.friendCode);
				data.putString("relation", relation);
				msg.setData(data);
				activity.handler.sendMessage(msg);				
				// 将本地聊天记录标记为已关注
				ContentResolver cr = activity.getContentResolver();
				String userCode =  Integer.toString(AppConfig.getInstance().getUserCode()); 
				Cursor cursor = null;
				try {
					cursor = cr.query(ChatMsgProvider.CHATS_URI, MainActivity.columns,
						"usercode=? and friendcode=?", new String[] {userCode, this.friendCode}, null);
					// The update runs only when the query finds at least one row for this user and
					// friend, so nothing is written when no local chat exists.
					if (cursor != null && cursor.moveToFirst()) {
						ContentValues values = new ContentValues();
						values.put("attentioned", 1);
						cr.update(ChatMsgProvider.CHATS_URI, values, "usercode=? and friendcode=?", new String[] {userCode, this.friendCode});
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}				
				return true;
			} else {
				// A non-ok reply appends error_code to sb and sends message 22 with that text as
				// obj, then falls through to return true.
				sb.append(JsonOptHelper.optString(json, "error_code", ""));
				Message msg = activity.handler.obtainMessage(22);
				msg.obj = sb.toString();
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			sb.append(e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	@Override
	public void setBoundary(String token) {
	}

}
