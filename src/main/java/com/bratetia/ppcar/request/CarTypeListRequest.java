/*
 * Fetches car types. The request body carries the user's code and hash, plus the city when there
 * is one, and the reply's car_types array becomes a list of CarModel objects handed back through
 * message.obj.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CarModel;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeListRequest extends BaseRequest {

	public CarTypeListRequest(Message msg) {
		super(msg);
	}

	@Override
	protected boolean parseResult(JSONObject collection) throws JSONException {
		boolean result = false;
		ArrayList<CarModel> carTypes = new ArrayList<>();
		JSONArray array = JsonOptHelper.optJSONArray(collection, "car_types", null);
		// Without car_types, message.obj is left untouched and false is returned; an empty array
		// still yields an empty list and true.
		if ( array != null)
		{
			for (int index = 0; index < array.length() ; ++index )
			{
				CarModel car = new CarModel();
				// getJSONObject throws JSONException if an element is not an object, and that
				// exception leaves parseResult through its throws clause.
				JSONObject item = array.getJSONObject(index);
				car.name = JsonOptHelper.optString(item, "title", "");
				car.logoUrl = JsonOptHelper.optString(item, "image", "");
				car.initial = JsonOptHelper.optString(item, "pinyin", "");
				car.note = JsonOptHelper.optString(item, "type", "");
				carTypes.add(car);
			}
			message.obj = carTypes;
			result = true;
		}
		return result;
	}

	@Override
	protected String buildBody(DataOutputStream out) throws UnsupportedEncodingException {
		StringBuffer buffer = new StringBuffer();
		String city = AppConfig.getInstance().getCity();
		buffer.append("usercode=")
				.append(Integer.toString(AppConfig.getInstance().getUserCode()))
				.append("&hash=")
				.append(AppConfig.getInstance().getHash());

		// City is added only when non-empty, and its final character is dropped before UTF-8 URL
		// encoding; for a three-character city only the first two characters are sent.
		if ( ! city.isEmpty() )
			buffer.append("&city=")
					.append(URLEncoder.encode(city.substring(0, city.length() - 1), "utf-8"));
		return buffer.toString();
	}
}
