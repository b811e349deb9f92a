// Stand-in for the Tencent Weibo SDK's Authorize: the web sign-in screen; it passes at once with the
// AuthHelper settings and stores them as the SDK's keys.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;

public class Authorize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jumpResultParser("access_token=" + System.getProperty("ppcar.qqweibo.token", "qqweibo-token")
				+ "&expires_in=86400&openid=" + System.getProperty("ppcar.qqweibo.openid", "qqweibo-openid")
				+ "&name=" + System.getProperty("ppcar.qqweibo.name", "ppcar"));
	}

	// response: the redirect's key=value pairs
	public void jumpResultParser(String response) {
		for (String pair : response.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				Util.saveSharePersistent(this, kv[0].equals("openid") ? "OPEN_ID" : kv[0].toUpperCase(), kv[1]);
			}
		}
		finish();
	}
}
