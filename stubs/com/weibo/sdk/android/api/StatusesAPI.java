// Stand-in for the Sina Weibo SDK's StatusesAPI: posting a status succeeds and echoes its text.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		AccountAPI.reply(listener, "{\"text\":" + JSONObject.quote(content) + "}");
	}
}
