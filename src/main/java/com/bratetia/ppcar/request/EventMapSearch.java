/*
 * Fetches the map markers for the visible area and prepares thumbnail images for them. buildBody
 * sends the same credentials, coordinates and filter values as the grid search, but no paging or
 * grid index. parseResult turns each "events" entry into a MapMarkerInfo and fills the
 * caller-supplied thumbnail map, keyed by the same URL that is stored in each single-event
 * marker's type.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.FilterConditions;
import com.bratetia.ppcar.ui.MapMarkerInfo;
import com.bratetia.ppcar.util.DensityUtil;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMapSearch extends BaseRequest {
	FilterConditions filter;
	double latitude;
	double longitude;
	double leftTopLatitude;
	double leftTopLongitude;
	/**
	 * Owned by the caller and changed here: it is cleared and refilled on each reply that has an
	 * events array.
	 */
	HashMap thumbnails;

	public EventMapSearch(Message message, double lat, double lng, double left_top_lat, double left_top_lng, FilterConditions filter, HashMap images) {
		super(message);
		this.latitude = lat;
		this.longitude = lng;
		this.filter = filter;
		this.leftTopLatitude = left_top_lat;
		this.leftTopLongitude = left_top_lng;
		this.thumbnails = images;
	}

	@Override
	protected boolean parseResult(JSONObject result) throws JSONException {
		boolean ret = false;
		ArrayList list = new ArrayList();
		JSONArray array = JsonOptHelper.optJSONArray(result, "events", null);
		if (array != null) {
			// The map is cleared only once the reply is known to contain events, so a reply
			// without the array keeps the previous thumbnails.
			thumbnails.clear();
			for (int i = 0; i < array.length(); i++) {
				MapMarkerInfo mmi = new MapMarkerInfo();
				// A non-object element makes this cast throw ClassCastException rather than
				// JSONException.
				JSONObject node = (JSONObject) array.get(i);
				mmi.id = JsonOptHelper.optInt(node, "grid_index", 0);
				mmi.count = JsonOptHelper.optInt(node, "event_count", 0);
				mmi.latitude = JsonOptHelper.optDouble(node, "dep_latitude", 0.0);
				mmi.longitude = JsonOptHelper.optDouble(node, "dep_longitude", 0.0);
				// Only a marker that stands for exactly one event gets a label and a thumbnail;
				// for any other count, label and type keep MapMarkerInfo's defaults.
				if(mmi.count == 1) {
					mmi.label = JsonOptHelper.optString(node, "event_code", "");
					mmi.type = JsonOptHelper.optString(node, "photo_thumbnail_url", "");
					// Each thumbnail is scaled to 30 dp square, converted to pixels for the device
					// density; a repeated URL overwrites the same entry.
					thumbnails.put(mmi.type,
							DensityUtil.scaleDrawable(mmi.type, DensityUtil.dpToPx(30.0F), DensityUtil.dpToPx(30.0F)));
				}
				list.add(mmi);
			}
			message.obj = list;
			ret = true;
		}
		return ret;
	}

	@Override
	protected String buildBody(DataOutputStream output) throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
		AppConfig config = AppConfig.getInstance();

		if (config.isLoggedIn()) {
			buf.append("usercode=").append(Integer.toString(config.getUserCode()))
			  .append("&hash=").append(config.getHash());
		}
		buf.append("&isSearching=no")
		  .append("&longitude=").append(Double.toString(this.longitude))
		  .append("&latitude=").append(Double.toString(this.latitude))
		  .append("&left_top_longitude=").append(Double.toString(this.leftTopLongitude))
		  .append("&left_top_latitude=").append(Double.toString(this.leftTopLatitude))
		  .append("&source=").append(filter.getStatus());

		if (!filter.getSort().isEmpty())
			buf.append("&text=").append(URLEncoder.encode(filter.getSort(), "utf-8"));

		if (!config.getCity().isEmpty())
			buf.append("&city=").append(URLEncoder.encode(config.getCity(), "utf-8"));

		if ((!filter.getArea().isEmpty()) && (!filter.getArea().equals("ALL")))
			buf.append("&gender=").append(filter.getArea());

		buf.append("&event_sub_type_code=").append(filter.getCategory())
		  .append("&event_mode=").append(filter.getTime());
		return buf.toString();
	}
}
