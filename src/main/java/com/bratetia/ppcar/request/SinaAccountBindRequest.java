/*
 * Binds the current user to a Sina account. It posts the user code, hash and coordinates along
 * with the token, expiry, refresh token and uid read from WeiboTokenStore. Any parsed reply counts
 * as success.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.WeiboTokenStore;

public class SinaAccountBindRequest extends BaseRequest {
	Activity activity;
	
	public SinaAccountBindRequest(final Message msg, Activity activity) {
		super(msg);
		this.activity = activity;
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
			// The token and uid are read when the body is built. If loadToken returns null,
			// getToken below throws NullPointerException, which the outer catch rethrows.
			Oauth2AccessToken sinaToken=WeiboTokenStore.loadToken(activity);
		    String uid=WeiboTokenStore.loadUid(activity);
				// No value here is URL-encoded, and the name field is sent empty, as in
				// &account[name]=&account[remark]=false. The coordinates are appended as doubles,
				// which gives the same text as Double.toString.
				buf.append("usercode=").append(String.valueOf(config.getUserCode())).
				append("&hash=").append(config.getHash()).
				append("&longitude=").append(config.getLongitude()).
				append("&latitude=").append(config.getLatitude()).
				append("&account[usercode]=").append(String.valueOf(config.getUserCode())).
				append("&account[account_type]=").append("sina").
				append("&account[access_token]=").append(sinaToken.getToken()).
				append("&account[expire_time]=").append(sinaToken.getExpiresTime()).
				append("&account[user_or_open_id]=").append(uid).
				append("&account[open_key]=").append("YOUR_SINA_APP_KEY").
				append("&account[refresh_token]=").append(sinaToken.getRefreshToken()).
				append("&account[name]=").append("").
				append("&account[remark]=").append("false");
			if (dos != null) {
				try {
					dos.write(buf.toString().getBytes(Charset.forName("utf-8")));
				} catch (Exception e) {
					throw e;
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			// Checked exceptions from the write are rethrown unchanged without being declared.
			throw SinaAccountBindRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
