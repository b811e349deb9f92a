/*
 * Requests one page of events for a single map grid cell and turns the reply into WorkEvent
 * objects. buildBody sends the user's credentials when logged in, the map center and top-left
 * corner, the filter values, the city, the paging offset and the grid index as a form string.
 * parseResult then reads the "events" array and hands the list back through the shared Message.
 * The caller's filter must be non-null, since buildBody reads it unconditionally.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.FilterConditions;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventGridSearch extends BaseRequest {
	FilterConditions filter;
	int start;
	int gridIndex;
	double latitude;
	double longitude;
	double leftTopLatitude;
	double leftTopLongitude;

	public EventGridSearch(Message message, double lat, double lng, double left_top_lat, double left_top_lng, FilterConditions filter, int start,int grid_index) {
		super(message);

		this.latitude = lat;
		this.longitude = lng;
		this.filter = filter;
		this.gridIndex = grid_index;

		this.leftTopLatitude = left_top_lat;
		this.leftTopLongitude = left_top_lng;
		this.start = start;
	}

	@Override
	protected boolean parseResult(JSONObject result) throws JSONException {
		// Returns false and leaves message.obj untouched when the reply has no "events" array;
		// optJSONArray with a null default is what separates that case from an empty array, which
		// still succeeds with an empty list.
		boolean ret = false;
		ArrayList list = new ArrayList();
		JSONArray array = JsonOptHelper.optJSONArray(result, "events", null);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				WorkEvent event = new WorkEvent();
				// getJSONObject throws JSONException for a non-object element, which aborts the
				// whole parse; missing fields inside an item fall back to empty strings, 0 or 0.0.
				JSONObject item = array.getJSONObject(i);
				event.setEventCode(JsonOptHelper.optString(item, "event_code", ""));
				event.setEventMode(JsonOptHelper.optString(item, "event_mode", ""));
				event.setCarType(JsonOptHelper.optString(item, "car_type", ""));
				event.setEventTypeCode(JsonOptHelper.optString(item, "event_type_code", ""));
				event.setEventSubTypeCode(JsonOptHelper.optString(item, "event_sub_type_code", ""));
				event.setSponsorCode(JsonOptHelper.optInt(item, "sponsor", 0));
				event.setSponsorGender(JsonOptHelper.optString(item, "sponsor_gender", ""));
				event.setNickname(JsonOptHelper.optString(item, "nickname", ""));
				event.setPhotoUrl(JsonOptHelper.optString(item, "photo_thumbnail_url", ""));
				event.setCompany(JsonOptHelper.optString(item, "company", ""));
				event.setBirthday(JsonOptHelper.optString(item, "birthday", ""));
				event.setStartTime(JsonOptHelper.optString(item, "start_time", ""));
				event.setEndCity(JsonOptHelper.optString(item, "end_time", ""));
				event.setDeparture(JsonOptHelper.optString(item, "departure", ""));
				event.setDepLongitude(JsonOptHelper.optDouble(item, "dep_longitude", 0.0D));
				event.setDepLatitude(JsonOptHelper.optDouble(item, "dep_latitude", 0.0D));
				event.setDestination(JsonOptHelper.optString(item, "destination", ""));
				event.setState(JsonOptHelper.optString(item, "status", ""));
				event.setDataSource(JsonOptHelper.optString(item, "data_source", ""));
				event.setSmallCarBrandUrl(JsonOptHelper.optString(item, "small_car_brand_url", ""));
				event.setIsFavorite(JsonOptHelper.optString(item, "is_favorite", ""));
				event.setRelation(JsonOptHelper.optString(item, "relation", ""));
				list.add(event);
			}
			// The raw ArrayList of WorkEvent replaces whatever message.obj held, so the handler
			// that receives this Message must cast it back.
			message.obj = list;
			ret = true;
		}
		return ret;
	}

	@Override
	protected String buildBody(DataOutputStream output) throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
		// Every value except text and city is appended without URL encoding, so filter values and
		// the hash go out exactly as stored.
		AppConfig config = AppConfig.getInstance();

		// User code and hash are sent only when the user is logged in.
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

		// text carries the filter's sort value and is left out when empty.
		if (!filter.getSort().isEmpty())
			buf.append("&text=").append(URLEncoder.encode(filter.getSort(), "utf-8"));

		if (!config.getCity().isEmpty())
			buf.append("&city=").append(URLEncoder.encode(config.getCity(), "utf-8"));

		// page_size is fixed at 10 whatever start holds.
		buf.append("&start=").append(Integer.toString(start))
		  .append("&page_size=").append(Integer.toString(10))
		  .append("&grid_index=").append(Integer.toString(gridIndex));

		// An empty area or the literal "ALL" means no gender filter, so the gender parameter is
		// omitted.
		if ((!filter.getArea().isEmpty()) && (!filter.getArea().equals("ALL")))
			buf.append("&gender=").append(filter.getArea());

		// Category and time are always sent, even when empty.
		buf.append("&event_sub_type_code=").append(filter.getCategory())
		  .append("&event_mode=").append(filter.getTime());
		return buf.toString();
	}
}
