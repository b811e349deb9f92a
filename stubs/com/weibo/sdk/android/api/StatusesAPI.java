// Stand-in for the Sina Weibo SDK's StatusesAPI: a status is accepted and kept, as Sina Weibo
// would publish it; the reply echoes its text.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {
	// the last post Sina Weibo accepted, and the token it was posted with
	public static String sent;
	public static Oauth2AccessToken sentBy;

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		sent = content;
		sentBy = token;
		AccountAPI.reply(listener, "{\"text\":" + JSONObject.quote(content) + "}");
	}
}
