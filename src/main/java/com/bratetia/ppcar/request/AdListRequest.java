/*
 * Reads the ad_list array of a reply into app-wide menu entries. Each element's image and url
 * strings become an AppEntry, and its icon is loaded from the image value.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.baidumap.AppEntry;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.util.ImageLoader;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the ad list into the shared PPCarBMapApiApp.menuAds and sends an empty body.
 */
public class AdListRequest extends BaseRequest {

	public AdListRequest(Message msg) {
		super(msg);
	}

	@Override
	protected boolean parseResult(JSONObject collection) throws JSONException {
		boolean result = false;
		// When ad_list is absent, the shared list is left as it was and the parse reports false.
		JSONArray array = JsonOptHelper.optJSONArray(collection, "ad_list", null);
		if ( array != null)
		{
			// The list is cleared only once the array is known to exist, so a reply with ad_list
			// replaces the whole list, even when the array is empty.
			PPCarBMapApiApp.menuAds.clear();
			for (int index= 0; index < array.length(); ++index) {
				JSONObject item = (JSONObject) array.get(index);
				AppEntry appEntry = new AppEntry();
				appEntry.label = JsonOptHelper.optString(item, "image", "");
				appEntry.packageName = JsonOptHelper.optString(item, "url", "");
				appEntry.icon = ImageLoader.loadDrawable(appEntry.label);
				PPCarBMapApiApp.menuAds.add(appEntry);
			}
			result = true;
		}
		return result;
	}

	@Override
	protected String buildBody(DataOutputStream out) {
		String body = "";
		return body;
	}
}
