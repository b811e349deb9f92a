/*
 * Shared base for the app's API requests: subclasses supply the request body through buildBody and
 * read a successful reply through parseResult. writeParams just delegates to buildBody, and
 * writeFileParts writes nothing unless overridden. parseReply accepts a reply only when its JSON
 * has result "ok" and parseResult returns true; otherwise it leaves a message in error.
 */
package com.bratetia.ppcar.request;

import android.content.pm.PackageManager;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.util.ErrorMessages;
import com.bratetia.ppcar.util.JsonOptHelper;

public abstract class BaseRequest implements PacketWriter {
	protected Message message;
	/**
	 * Default boundary string; setBoundary replaces it.
	 */
	protected String boundary = "-----------------------------fD4fH3hK7aI6";

	public BaseRequest(Message m) {
		this.message = m;
	}

	@Override
	public void writeFileParts(DataOutputStream dos) {
	}

	@Override
	public String writeParams(DataOutputStream dos)
			throws PackageManager.NameNotFoundException,
			UnsupportedEncodingException {
		return this.buildBody(dos);
	}

	protected abstract String buildBody(DataOutputStream dos)
			throws PackageManager.NameNotFoundException,
			UnsupportedEncodingException;

	@Override
	public void setBoundary(String token) {
		this.boundary = token;
	}

	@Override
	public boolean parseReply(String reply, StringBuffer error) {
		boolean parsed = false;
		// Any failure ends here with its message appended and false returned, including a reply
		// that is not a JSON object, where the cast throws, or an exception from parseResult.
		// Example: {"result":"fail","error_code":"x"} returns false with ErrorMessages' text for
		// "x" in error.
		try {
			JSONTokener jsonParser = new JSONTokener(reply);
			JSONObject result = (JSONObject) jsonParser.nextValue();
			if (JsonOptHelper.optString(result, "result", "").equals("ok")) {
				parsed = parseResult(result);
				if (!parsed)
					error.append("服务器响应解析异常!");
			} else {
				error.append(ErrorMessages.getErrorMessage(JsonOptHelper
						.optString(result, "error_code", "")));
			}
		} catch (Exception e) {
			error.append(e.getLocalizedMessage());
		}

		return parsed;
	}

	protected abstract boolean parseResult(JSONObject result)
			throws ParseException, JSONException;
}
