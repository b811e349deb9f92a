/*
 * Searches users near the current location and returns them as BaseRecord objects. buildBody sends
 * credentials, a paging offset with a page size of 60, the position stored in AppConfig, and
 * optional car type and gender filters. parseResult reads the required "users" array and puts the
 * list in message.obj.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyUserSearch extends BaseRequest {
	int start;
	/**
	 * carType and gender must be non-null; "ALL" means no filter for either.
	 */
	String carType;
	String gender;

	public NearbyUserSearch(Message message, int start, String carType, String gender) {
		super(message);

		this.start = start;
		this.carType = carType;
		this.gender = gender;
	}

	@Override
	protected boolean parseResult(JSONObject result) throws JSONException {
		ArrayList list = new ArrayList();
		// A missing "users" array, or an item without a numeric usercode, throws JSONException and
		// aborts the whole parse; every other field falls back to an empty string or 0.0.
		JSONArray array = result.getJSONArray("users");
		for (int i = 0; i < array.length(); ++i) {
			JSONObject object = array.getJSONObject(i);
			// User data is stored in a generic BaseRecord whose setter names do not match the JSON
			// keys, so code that reads these records must follow this key-to-setter pairing, such
			// as usercode into status and nickname into code.
			BaseRecord group = new BaseRecord();
			group.setStatus(object.getInt("usercode"));
			group.setCode(JsonOptHelper.optString(object, "nickname", ""));
			group.setUnit(JsonOptHelper.optString(object, "gender", ""));
			group.setRemark(JsonOptHelper.optString(object, "birthday", ""));
			group.setContent(JsonOptHelper.optString(object, "photo_thumbnail_url", ""));
			group.setComment(JsonOptHelper.optString(object, "jid", ""));
			group.setExtra(JsonOptHelper.optString(object, "signature", ""));
			group.setName(JsonOptHelper.optString(object, "email", ""));
			group.setTitle(JsonOptHelper.optString(object, "current_email", ""));
			group.setLat(JsonOptHelper.optDouble(object, "longitude", 0.0D));
			group.setLng(JsonOptHelper.optDouble(object, "latitude", 0.0D));
			group.setPhone(JsonOptHelper.optString(object, "mobilephone", ""));
			group.setEmail(JsonOptHelper.optString(object, "company", ""));
			group.setStartDate(JsonOptHelper.optString(object, "car_brand", ""));
			group.setSubType(JsonOptHelper.optString(object, "small_car_brand_url", ""));
			group.setCover(JsonOptHelper.optString(object, "career", ""));
			group.setCategory(JsonOptHelper.optString(object, "industry", ""));
			group.setStatusText(JsonOptHelper.optString(object, "car_type", ""));
			group.setBio(JsonOptHelper.optString(object, "car_status", ""));
			group.setOwner(JsonOptHelper.optString(object, "driving_years", ""));
			group.setEndDate(JsonOptHelper.optString(object, "car_model", ""));
			group.setGroupName(JsonOptHelper.optString(object, "updated_at", ""));
			group.setSortOrder(JsonOptHelper.optString(object, "relation", ""));
			list.add(group);
		}
		// The list replaces message.obj, and the method always returns true once parsing finishes.
		message.obj = list;
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream stream) {
		StringBuffer buf = new StringBuffer();
		AppConfig config = AppConfig.getInstance();
		// The location is read from AppConfig when the body is built, with no near-zero check, so
		// 0,0 goes out as is. Credentials are sent whether or not the user is logged in.
		buf.append("usercode=").append(config.getUserCode())
		  .append("&hash=").append(config.getHash())
		  .append("&start=").append(start)
		  .append("&page_size=").append(60)
		  .append("&longitude=")
		  .append(AppConfig.getInstance().getLongitude())
		  .append("&latitude=")
		  .append(AppConfig.getInstance().getLatitude());
		// Unlike EventSearch, an empty value is not skipped here: only the literal "ALL" drops the
		// parameter, so an empty car type is sent as car_type=.
		if (!carType.equals("ALL"))
			buf.append("&car_type=").append(carType);
		if (!gender.equals("ALL")) {
			buf.append("&gender=").append(gender);
		}
		return buf.toString();
	}
}
