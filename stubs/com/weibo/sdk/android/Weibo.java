// Stand-in for the Sina Weibo SDK's Weibo: sign-in hands the listener the token from the system
// properties ppcar.sina.token / ppcar.sina.expires (seconds), on the main thread.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
	public static boolean isWifi;
	private static Weibo instance;
	public Oauth2AccessToken accessToken;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", System.getProperty("ppcar.sina.token", "sina-token"));
		values.putString("expires_in", System.getProperty("ppcar.sina.expires", "86400"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
