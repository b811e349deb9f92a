// Stand-in for the Sina Weibo SDK's AccountAPI: the signed-in user's id is the system property
// ppcar.sina.uid (numeric); replies arrive on the main thread.
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI {
	private final Oauth2AccessToken token;

	public AccountAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void getUid(RequestListener listener) {
		reply(listener, "{\"uid\":" + Long.parseLong(System.getProperty("ppcar.sina.uid", "1000001")) + "}");
	}

	public void endSession(RequestListener listener) {
		reply(listener, "{}");
	}

	static void reply(final RequestListener listener, final String response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
