/*
 * Starts Weibo authorization from the login screen after removing all WebView cookies, so no
 * earlier browser login is carried over. WeiboAuthHandler reports to the activity's handler with
 * code 1, which LoginHandler maps to loginBasic.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bratetia.ppcar.auth.WeiboAuthHandler;

class LoginAuthorizeListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginAuthorizeListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();
		activity.weibo.authorize(activity, new WeiboAuthHandler(activity, activity.handler, 1,
				activity.weibo));
	}
}
