// Stand-in for the QQ Connect SDK's Tencent: login hands the listener access_token, pay_token,
// expires_in and openid from the system properties ppcar.qq.token / ppcar.qq.openid, on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject values = new JSONObject();
		try {
			values.put("access_token", System.getProperty("ppcar.qq.token", "qq-token"));
			values.put("pay_token", "qq-pay-token");
			values.put("expires_in", "7776000");
			values.put("openid", System.getProperty("ppcar.qq.openid", "qq-openid"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
		return 0;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
