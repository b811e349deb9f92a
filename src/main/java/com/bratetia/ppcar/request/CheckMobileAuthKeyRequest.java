/*
 * Builds the form body that pairs a mobile phone number with an auth key, and returns true for any
 * parsed reply without reading it. The body string is always returned, and it is also written to
 * the stream as UTF-8 when a stream is given.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class CheckMobileAuthKeyRequest extends BaseRequest {
	String mobilePhone;
	String authKey;
	
	public CheckMobileAuthKeyRequest(final Message msg, String mobilePhone, String authKey) {
		super(msg);
		this.mobilePhone = mobilePhone;
		this.authKey = authKey;
	}

	@Override
	protected boolean parseResult(JSONObject jsonObj) {
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream dos) {
		try {
			StringBuffer buf = new StringBuffer();
			// Both values are appended as given, with no URL encoding. For example, mobilePhone
			// 555 and authKey 9 give mobilephone=555&auth_key=9.
			buf.append("mobilephone=").append(mobilePhone).
				append("&auth_key=").append(authKey);
			if (dos != null) {
				try {
					dos.write(buf.toString().getBytes(Charset.forName("utf-8")));
				} catch (Exception e) {
					throw e;
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			// Because of erasure, the original throwable propagates unchanged, whether it is
			// checked or not. The RuntimeException type argument only satisfies the compiler.
			throw CheckMobileAuthKeyRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
