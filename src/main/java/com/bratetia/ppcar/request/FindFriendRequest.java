/*
 * Looks up one user by id or by a search value and copies the server's user record into a
 * caller-supplied BaseRecord. buildBody sends the current user's code and hash, the encoded search
 * value and AppConfig's coordinates. parseResult fills the record and collects photo URLs, and on
 * success hands the record back through the Message's obj.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.util.JsonOptHelper;

public class FindFriendRequest extends BaseRequest {
	protected Activity activity;
	protected int userId;
	protected BaseRecord user;
	protected String findValue;

	

	public FindFriendRequest(Message m, Activity activity, int userId,
			BaseRecord user) {
		super(m);
		this.activity = activity;
		this.userId = userId;
		this.user = user;
		// The id doubles as the search value, so 42 is sent as find_value=42.
		this.findValue = Integer.toString(userId);
	}
	

	public FindFriendRequest(Message m, Activity activity, String findValue,
			BaseRecord user) {
		// userId stays at its default 0 here; only findValue is sent.
		super(m);
		this.activity = activity;
		this.user = user;
		this.findValue = findValue;
	}


	@Override
	protected boolean parseResult(JSONObject result) throws JSONException {
		boolean parsed = false;
		JSONObject datas = JsonOptHelper.optJSONObject(result, "user", null);
		// Without a "user" object nothing is written to the record and the parse fails. Missing
		// keys fall back to the defaults given here, such as "M" for gender and "0" for relation.
		if (datas != null) {
			user.setStatus(JsonOptHelper.optInt(datas, "usercode", 0));
			user.setRemark(JsonOptHelper.optString(datas, "birthday", ""));
			user.setUnit(JsonOptHelper.optString(datas, "gender", "M"));
			user.setExtra(JsonOptHelper.optString(datas, "signature", ""));
			user.setTotal(JsonOptHelper.optInt(datas, "event_count", 0));
			user.setPageCount(JsonOptHelper.optInt(datas, "digg_count", 0));
			user.setPageSize(JsonOptHelper.optInt(datas, "not_present_count", 0));
			user.setCode(JsonOptHelper.optString(datas, "nickname", ""));
			user.setSortOrder(JsonOptHelper.optString(datas, "relation", "0"));
			user.setGroupName(JsonOptHelper.optString(datas, "updated_at", ""));
			user.setName(JsonOptHelper.optString(datas, "email", ""));

			user.setPhone(JsonOptHelper.optString(datas, "mobilephone", ""));
			user.setEmail(JsonOptHelper.optString(datas, "company", ""));
			user.setCover(JsonOptHelper.optString(datas, "career", ""));
			user.setStatusText(JsonOptHelper.optString(datas, "car_type", ""));
			user.setStartDate(JsonOptHelper.optString(datas, "car_brand", ""));
			user.setType(JsonOptHelper.optString(datas, "car_brand_url", ""));
			user.setSubType(JsonOptHelper.optString(datas, "small_car_brand_url",
					""));
			user.setEndDate(JsonOptHelper.optString(datas, "car_model", ""));
			user.setBio(JsonOptHelper.optString(datas, "car_status", ""));
			user.setOwner(JsonOptHelper.optString(datas, "driving_years", ""));
			user.setContent(JsonOptHelper.optString(datas, "photo_thumbnail_url",
					""));
			user.setLatitude(JsonOptHelper.optDouble(datas, "latitude", 0.0));
			user.setLongitude(JsonOptHelper.optDouble(datas, "longitude", 0.0));

			// Each photo adds its thumbnail URL to points and its full URL to segments. Both are
			// cleared first so they hold only this reply's photos.
			user.getPoints().clear();
			user.getSegments().clear();
			JSONArray photos = JsonOptHelper.optJSONArray(datas, "photos", null);
			// The record's fields and lists are already updated at this point, but success and
			// message.obj depend on "photos" being present; an empty array still counts as
			// success.
			if (photos != null) {
				for (int i = 0; i < photos.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object,
					// which parseReply turns into an error message.
					user.getPoints().add(
							JsonOptHelper.optString(photos.getJSONObject(i),
									"photo_thumbnail_url", ""));
					user.getSegments().add(
							JsonOptHelper.optString(photos.getJSONObject(i),
									"photo_url", ""));
				}
				this.message.obj = user;
				parsed = true;
			}
		}
		return parsed;
	}

	@Override
	protected String buildBody(DataOutputStream ds) {
		StringBuffer params = new StringBuffer();
		// Only find_value is URL-encoded; String.valueOf turns a null findValue into "null".
		params.append("user_code=")
				.append(String.valueOf(AppConfig.getInstance().getUserCode()))
				.append("&find_value=").append(encodeValue(String.valueOf(findValue)))
				.append("&hash=").append(AppConfig.getInstance().getHash())
				.append("&longtitude=").append(AppConfig.getInstance().getLongitude())
				.append("&latitude=").append(AppConfig.getInstance().getLatitude())

		;

		return params.toString();
	}

	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback to the raw value is not
			// expected to run.
			return value;
		}
	}

}
