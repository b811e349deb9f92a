// Stand-in for the Tencent Weibo SDK's AuthHelper: sign-in passes with the system properties
// ppcar.qqweibo.token / ppcar.qqweibo.openid / ppcar.qqweibo.name, on the main thread.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener l) {
		listener = l;
	}

	public static boolean auth(Context context, String url) {
		final OnAuthListener l = listener;
		final WeiboToken token = new WeiboToken();
		token.accessToken = System.getProperty("ppcar.qqweibo.token", "qqweibo-token");
		token.expiresIn = 86400;
		token.openID = System.getProperty("ppcar.qqweibo.openid", "qqweibo-openid");
		token.refreshToken = "";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onAuthPassed(System.getProperty("ppcar.qqweibo.name", "ppcar"), token);
			}
		});
		return true;
	}
}
