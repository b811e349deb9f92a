/*
 * Builds the form body for a password change from AppConfig's user code and hash plus the two
 * passwords; the server's "ok" alone counts as success.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.bratetia.ppcar.model.AppConfig;

public class ChangePasswordRequest extends BaseRequest {
	String oldPassword;
	String newPassword;

	public ChangePasswordRequest(Message m, String oldPassword,
			String newPassword) {
		super(m);

		this.newPassword = newPassword;
		this.oldPassword = oldPassword;
	}

	@Override
	protected boolean parseResult(JSONObject result) {
		// Nothing is read from the reply: once BaseRequest has seen result "ok", the change counts
		// as done.
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream ds) {
		StringBuffer params = new StringBuffer();
		AppConfig appConfig = AppConfig.getInstance();
		String hash = appConfig.getHash();
		String usercode = Integer.toString(appConfig.getUserCode());
		// The body begins with "&", e.g. "&usercode=12&hash=...". Passwords are URL-encoded;
		// other values are appended as given.
		params.append("&usercode=").append(usercode).append("&hash=")
				.append(hash).append("&old_password=").append(encode(oldPassword))
				.append("&new_password=").append(encode(newPassword));

		// A null stream only skips the write; the same text is returned either way, and write
		// errors are rethrown unchecked.
		if (ds != null) {
			try {
				ds.write(params.toString().getBytes(Charset.forName("utf-8")));
			} catch (Exception e) {
				throw ChangePasswordRequest.<RuntimeException>sneakyThrow(e);
			}
		}

		return params.toString();
	}

	private static String encode(String value) {
		try {
			// URLEncoder writes spaces as "+"; the replace turns them into "%20", so "a b+c"
			// becomes "a%20b%2Bc", since a literal "+" is already encoded as "%2B" first.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw ChangePasswordRequest.<RuntimeException>sneakyThrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The caller's type argument makes T RuntimeException, so no throws clause is needed; the
		// declared return type lets callers write throw sneakyThrow(e) so the compiler sees the
		// path end.
		throw (T) thrown;
	}

}
