/*
 * Searches events around a location, page by page, applies the user's filter, and parses the reply
 * into WorkEvent objects. buildBody first makes sure a location is available, polling AppConfig if
 * the stored coordinates are near zero, then writes credentials, filter values, coordinates and
 * paging as a form string. parseResult reads the required "events" array and passes the list back
 * in message.obj. buildBody dereferences filter, so an instance made with the constructor that
 * takes no filter throws NullPointerException there unless a subclass replaces buildBody, as
 * EventCodeSearch does.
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

public class EventSearch extends BaseRequest {
	protected int start;
	/**
	 * longitude and latitude may be replaced by AppConfig's stored position when buildBody runs.
	 */
	protected double longitude;
	protected double latitude;
	FilterConditions filter = null;

	public EventSearch(Message message, double longitude, double latitude, int start) {
		super(message);

		this.longitude = longitude;
		this.latitude = latitude;
		this.start = start;
	}

	public EventSearch(Message message, FilterConditions filter, double longitude, double latitude, int start) {
		super(message);

		this.filter = filter;
		this.longitude = longitude;
		this.latitude = latitude;
		this.start = start;
	}

	@Override
	protected boolean parseResult(JSONObject result) throws JSONException {
		ArrayList list = new ArrayList();

		// Unlike the grid search, a missing "events" array throws JSONException here instead of
		// returning false.
		JSONArray array = result.getJSONArray("events");
		for (int i = 0; i < array.length(); ++i) {
			WorkEvent event = new WorkEvent();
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
			// The people counts are read only when data_source is empty; otherwise maxPeopleCount and
			// currentPeopleCount keep WorkEvent's defaults. An empty count becomes 0, and a non-numeric one
			// throws NumberFormatException.
			if (event.getDataSource().isEmpty()) {
				if (JsonOptHelper.optString(item, "max_people_count", "").isEmpty())
					event.setMaxPeopleCount(0);
				else
					event.setMaxPeopleCount(Integer.parseInt(JsonOptHelper.optString(item,
					  "max_people_count", "")));

				if (JsonOptHelper.optString(item, "current_people_count", "").isEmpty())
					event.setCurrentPeopleCount(0);
				else
					event.setCurrentPeopleCount(Integer.parseInt(JsonOptHelper.optString(item,
					  "current_people_count", "")));

			}
			// room_jid, is_member and updated_at are read for every item, whatever data_source
			// holds.
			event.setRoomJid(JsonOptHelper.optString(item, "room_jid", ""));
			event.setIsMember(JsonOptHelper.optString(item, "is_member", ""));
			event.setUpdatedAt(JsonOptHelper.optString(item, "updated_at", ""));
			event.setSmallCarBrandUrl(JsonOptHelper.optString(item, "small_car_brand_url", ""));
			event.setIsFavorite(JsonOptHelper.optString(item, "is_favorite", ""));
			event.setRelation(JsonOptHelper.optString(item, "relation", ""));
			list.add(event);
		}
		message.obj = list;
		// Always returns true once the loop finishes; an empty array yields an empty list.
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream stream)
		throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
		AppConfig config = AppConfig.getInstance();

		// wait up to 5 s for a usable location
		for (int i = 0; ((Math.abs(this.longitude) < 0.01D) || (Math.abs(this.latitude) < 0.01D)) && i < 100; i++) {
			// The first pass reads AppConfig without sleeping; later passes sleep 50 ms each, so
			// up to 99 sleeps (about 4.95 s) follow before the loop gives up and keeps whatever
			// was last read. A coordinate within 0.01 degrees of zero counts as missing, so a
			// position of 0.005, 120.0 keeps the loop going.
			if (i > 0) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, and the last values read are sent.
					break;
				}
			}
			// Both coordinates are refreshed together on each pass, even if only one was near
			// zero.
			this.longitude = AppConfig.getInstance().getLongitude();
			this.latitude = AppConfig.getInstance().getLatitude();
		}
		// User code and hash are sent only when the user is logged in.
		if (config.isLoggedIn()) {
			buf.append("usercode=").append(config.getUserCode())
			  .append("&hash=").append(config.getHash());
		}
		buf.append("&event_sub_type_code=").append(filter.getCategory())
		  .append("&event_mode=").append(filter.getTime())
		  .append("&page_size=").append(10)
		  .append("&longitude=").append(longitude)
		  .append("&latitude=").append(latitude);

		buf.append("&start=").append(start);

		// car_type comes from the filter's date value and is omitted when empty or "ALL".
		if ((!filter.getDate().isEmpty()) && (!filter.getDate().equals("ALL")))
			buf.append("&car_type=").append(filter.getDate());
		if ((!filter.getArea().isEmpty()) && (!filter.getArea().equals("ALL")))
			buf.append("&gender=").append(filter.getArea());
		if (!filter.getSort().isEmpty())
			buf.append("&text=").append(URLEncoder.encode(filter.getSort(), "utf-8"));

		// departure and destination travel as a pair: if either is set, both are sent, the unset
		// one as an empty value.
		if ((!filter.getSource().isEmpty()) || (!filter.getType().isEmpty()))
			buf.append("&departure=").append(URLEncoder.encode(filter.getSource(),"utf-8"))
			  .append("&destination=").append(URLEncoder.encode(filter.getType(), "utf-8"));

		// city comes from AppConfig, not from the filter, and is omitted when empty.
		if (!config.getCity().isEmpty())
			buf.append("&city=").append(URLEncoder.encode(config.getCity(), "utf-8"));

		buf.append("&source=").append(filter.getStatus());
		return buf.toString();
	}
}
