/*
 * Builds the form-encoded body for binding a QQ account to the current user. It reads the saved QQ
 * session values from shared preferences, adds the user code, hash and location from the AppConfig
 * singleton, writes the UTF-8 bytes to the stream if one is given, and returns the same text.
 * parseResult accepts any response.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.bratetia.ppcar.model.AppConfig;

public class QqAccountBindRequest extends BaseRequest {
	Activity activity;

	public QqAccountBindRequest(Message m, Activity activity) {
		super(m);
		this.activity = activity;
	}

	@Override
	protected boolean parseResult(JSONObject result) {
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream ds) {
		String accessToken = Util.getSharePersistent(
				activity.getApplicationContext(), "ACCESS_TOKEN");
		String expireIn = Util.getSharePersistent(
				activity.getApplicationContext(), "EXPIRES_IN");
		// The stored expiry is a count of seconds, and adding the current epoch seconds makes it
		// an absolute time. For example, 7776000 saved at 1000000000 gives 1007776000. A
		// non-numeric value makes parseInt throw NumberFormatException.
		expireIn = String.valueOf(Integer.parseInt(expireIn)
				+ (System.currentTimeMillis() / 1000));
		String openId = Util.getSharePersistent(
				activity.getApplicationContext(), "OPEN_ID");
		String refreshToken = Util.getSharePersistent(
				activity.getApplicationContext(), "REFRESH_TOKEN");
		String name = Util.getSharePersistent(activity.getApplicationContext(),
				"NAME");
		AppConfig appConfig = AppConfig.getInstance();
		StringBuffer params = new StringBuffer();
		params.append("usercode=")
				.append(String.valueOf(appConfig.getUserCode()))
				.append("&hash=").append(appConfig.getHash())
				.append("&longitude=").append(appConfig.getLongitude())
				.append("&latitude=").append(appConfig.getLatitude())
				.append("&account[usercode]=")
				.append(String.valueOf(appConfig.getUserCode()))
				.append("&account[account_type]=")
				.append("qq")
				.append("&account[access_token]=").append(encode(accessToken))
				.append("&account[expire_time]=").append(encode(expireIn))
				.append("&account[user_or_open_id]=").append(encode(openId))
				.append("&account[open_key]=")
				.append("YOUR_QQ_APP_KEY")
				.append("&account[refresh_token]=").append(encode(refreshToken))
				.append("&account[name]=").append(encode(name))
				.append("&account[remark]=").append("false");
		// With a null stream the body is only built and returned.
		if (ds != null)
			try {
				ds.write(  params.toString().getBytes(Charset.forName("utf-8")));
			} catch (Exception e) {
				// A checked IOException from write is rethrown unchanged without being declared,
				// and the throw keyword ends this path for the compiler.
				throw QqAccountBindRequest.<RuntimeException>sneakyThrow(e);
			}
		return params.toString();
	}

	private static String encode(String value) {
		try {
			// String.valueOf turns null into "null" instead of throwing. URLEncoder writes spaces
			// as '+', which are replaced with %20, so "a b" becomes "a%20b".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception propagates with its own
		// type.
		throw (T) thrown;
	}

}
