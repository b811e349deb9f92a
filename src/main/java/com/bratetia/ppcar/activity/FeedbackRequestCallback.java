/*
 * Builds and reads the feedback request. writeParams assembles a URL-encoded form body from the
 * stored user code, hash, coordinates and the text in the feedback input. parseReply reads the
 * JSON reply and posts code 1 to the feedback handler when result is "ok". Otherwise it posts code
 * 2 carrying the error_code text. No boundary or file part is used.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class FeedbackRequestCallback implements PacketWriter {
	final UserHelpFeedbackActivity activity;
	
	FeedbackRequestCallback(UserHelpFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public String writeParams(DataOutputStream packet) {
		StringBuffer data = new StringBuffer();

		try {
			// Only the content field is URL-encoded; the hash and number strings are appended as
			// they are.
			String usercode = Integer.toString( AppConfig.getInstance().getUserCode() );
			String hash = AppConfig.getInstance().getHash();
			String longitude = Double.toString( AppConfig.getInstance().getLongitude() );
			String latitude = Double.toString( AppConfig.getInstance().getLatitude() );
			
			data.append("usercode=").append( usercode )
				.append("&hash=").append( hash )
				.append("&longitude=").append( longitude )
				.append("&latitude=").append( latitude )
				.append("&content=").append( URLEncoder.encode(activity.feedbackInput.getText().toString(), "utf-8") );
			
			// A null packet skips the write, but the same body string is still returned.
			if (packet != null) {
				packet.write( data.toString().getBytes(Charset.forName("utf-8")) );
			}
		} catch (Exception e) {
			// Rethrows the caught exception unchanged, so checked ones such as
			// UnsupportedEncodingException or IOException leave writeParams without wrapping.
			throw FeedbackRequestCallback.<RuntimeException>rethrow(e);
		}

		return data.toString();
	}

	@Override
	public void setBoundary(String token) {

	}

	@Override
	public boolean parseReply(String text, StringBuffer errcode) {
		boolean succ = false;

		try {
			JSONObject json = (JSONObject) new JSONTokener(text).nextValue();

			String result = JsonOptHelper.optString(json, "result", "");
			if (result.equals("ok")) {
				succ = true;
				
				Message msg = activity.handler.obtainMessage(1);
				activity.handler.sendMessage(msg);
			} else {//服务器返回失败
				// succ is true on both branches, so a server-side failure still counts as a
				// completed request. Only a parse exception leaves it false, and in that case no
				// message is sent.
				succ = true;
				String errorCode = JsonOptHelper.optString(json, "error_code", "");
				errcode.append(errorCode);
				
				Message msg = activity.handler.obtainMessage(2);
				msg.obj = errcode.toString();
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {

		}

		return succ;
	}

	/**
	 * There is no file part; the whole body comes from writeParams.
	 */
	@Override
	public void writeFileParts(DataOutputStream packet) {

	}

	// 原样抛出受检异常，无需在方法上声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
