/*
 * Searches for friends through Weibo. The body carries the user's code and hash, the Weibo token
 * and uid stored for the activity, the paging values and the device position. The reply's users
 * array becomes a list of ContactInfo returned through message.obj, with the next page offset in
 * message.arg2. The QQ subclass builds its own body from these same fields.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.ContactInfo;
import com.bratetia.ppcar.util.JsonOptHelper;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaFriendSearchRequest extends BaseRequest {
	int pageSize;
	int start;
	Activity activity;
	boolean needUser;
	String appKey;

	public SinaFriendSearchRequest(Message msg, Activity activity, int start, int pageSize, boolean needUser, String appKey) {
		super(msg);
		this.pageSize = pageSize;
		this.start = start;
		this.activity = activity;
		this.needUser = needUser;
		this.appKey = appKey;
	}

	@Override
	protected boolean parseResult(JSONObject collection) throws JSONException {
		boolean success = false;
		List<ContactInfo> contacts = new ArrayList<>();
		JSONArray array = JsonOptHelper.optJSONArray(collection, "users", null);
		if ( array != null)
		{
			for (int i = 0; i < array.length(); i++) {

				JSONObject current = array.getJSONObject(i);
				String headUrl = "";
				// Entries without a usercode take their picture from profile_image_url; all others
				// take it from photo_thumbnail_url.
				if (JsonOptHelper.optString(current, "usercode", "").isEmpty())
					headUrl = JsonOptHelper.optString(current, "profile_image_url", "");
				else
					headUrl = JsonOptHelper.optString(current, "photo_thumbnail_url", "");

				ContactInfo con = new ContactInfo(JsonOptHelper.optString(current, "name", ""),
						JsonOptHelper.optString(current, "nickname", ""),
						JsonOptHelper.optString(current, "relation", ""),
						JsonOptHelper.optString(current, "uid", ""),
						JsonOptHelper.optString(current, "usercode", ""),
						headUrl);
				contacts.add(con);
			}
			// message.obj is set before next_start is read. getInt throws JSONException when
			// next_start is missing or not a number, so obj is already filled when that exception
			// leaves the method.
			message.obj = contacts;
			message.arg2 = collection.getInt("next_start");
			success = true;
		}
		// A reply without users returns false and leaves the message untouched.
		return success;
	}

	@Override
	protected String buildBody(DataOutputStream out) {
		StringBuffer buffer = new StringBuffer();
		Oauth2AccessToken token = WeiboTokenStore.loadToken(activity);
		String uid = WeiboTokenStore.loadUid(activity);

		// Values are appended without URL encoding, and this body is returned but never written to
		// the stream.
		buffer.append("usercode=")
				.append(String.valueOf(AppConfig.getInstance().getUserCode()))
				.append("&hash=")
				.append(AppConfig.getInstance().getHash())
				.append("&type=")
				.append("sina")
				.append("&access_token=")
				.append(token.getToken())
				.append("&appkey=")
				.append(this.appKey)
				.append("&uid=")
				.append(uid)
				.append("&need_user=")
				.append(this.needUser ? "yes" : "no")
				.append("&start=")
				.append(this.start)
                .append("&page_size=")
                .append(this.pageSize)
				.append("&longitude=")
				.append(Double.toString(AppConfig.getInstance().getLongitude()))
				.append("&latitude=")
				.append(Double.toString(AppConfig.getInstance().getLatitude()));
		return buffer.toString();
	}
}
