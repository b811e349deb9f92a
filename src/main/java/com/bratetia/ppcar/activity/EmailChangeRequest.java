/*
 * Builds the form body that posts the email typed in CommonEmailSettingActivity and turns the JSON
 * reply into handler messages. writeParams reads the hash from AppConfig and the text of the email
 * input field. parseReply sends message 1 on an ok result and message 2 with the error code
 * otherwise. EmailSettingHandler handles both messages.
 */
package com.bratetia.ppcar.activity;

import android.net.Uri;
import android.os.Message;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class EmailChangeRequest implements PacketWriter {
	final CommonEmailSettingActivity activity;
	
	EmailChangeRequest(CommonEmailSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void writeFileParts(DataOutputStream dostream) {
	}

	@Override
	public String writeParams(DataOutputStream dostream) throws Exception {
		StringBuffer sb = new StringBuffer();
		AppConfig config = AppConfig.getInstance();
		String hash = config.getHash();		
		sb.append("&")
		.append("hash").append("=").append(hash)
		.append("&")
		.append("user").append("[")
		.append("current_email").append("]").append("=").append(Uri.encode(activity.emailInput.getText().toString()));
		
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
	public boolean parseReply(String response, StringBuffer error) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			String result = JsonOptHelper.optString(json, "result", "");
			if (result.equals("ok")) {
				Message msg = activity.handler.obtainMessage(1);
				activity.handler.sendMessage(msg);
			} else {
				error.append(JsonOptHelper.optString(json, "error_code", ""));
				Message msg = activity.handler.obtainMessage(2);
				msg.obj = error.toString();
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// A parse failure returns false without writing to error and without sending any
			// message.
			return false;
		}
		return true;
	}

	@Override
	public void setBoundary(String token) {
	}

}
