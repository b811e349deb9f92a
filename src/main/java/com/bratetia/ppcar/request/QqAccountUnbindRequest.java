/*
 * Request that unbinds the QQ account from the current user. buildBody forms a form string of the
 * user code, hash and position from AppConfig plus account type "qq". It also writes that string
 * to the stream when one is given. parseResult accepts every reply.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.bratetia.ppcar.model.AppConfig;

public class QqAccountUnbindRequest extends BaseRequest {

	public QqAccountUnbindRequest(final Message msg) {
		super(msg);
	}
	
	@Override
	protected boolean parseResult(JSONObject jsonObj) {
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream dos) {
		try {
			AppConfig config = AppConfig.getInstance();
			StringBuffer buf = new StringBuffer();
				// The square brackets in account[account_type] go out as is, with no URL encoding.
				// The doubles are appended with StringBuffer's default formatting, e.g. 116.4.
				buf.append("usercode=").append(String.valueOf(config.getUserCode())).
				append("&hash=").append(config.getHash()).
				append("&longitude=").append(config.getLongitude()).
				append("&latitude=").append(config.getLatitude()).
				append("&account[account_type]=").append("qq");
			if (dos != null) {
				try {
					dos.write(buf.toString().getBytes(Charset.forName("utf-8")));
				} catch (Exception e) {
					// The write failure is passed on to the outer catch, which sends it through
					// sneakyThrow.
					throw e;
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			// Any Throwable, checked or not, leaves the method unwrapped rather than wrapped in a
			// RuntimeException.
			throw QqAccountUnbindRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
