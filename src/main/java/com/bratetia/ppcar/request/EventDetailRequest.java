/*
 * Asks for one event's details and copies the reply's event object, field by field, into the
 * WorkEvent supplied by the caller, which is then returned through message.obj. The request body
 * joins the user's code and hash, the wantMembers value and the device position taken from
 * AppConfig. The body is also written to the output stream when one is given, and checked
 * exceptions from that write are passed on unchanged through sneakyThrow.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class EventDetailRequest extends BaseRequest {
	String eventCode;
	String wantMembers;
	/**
	 * parseResult writes into this object; the caller keeps the same reference.
	 */
	WorkEvent event;

	public EventDetailRequest(Message msg, String eventCode, String wantMembers, WorkEvent event)
	{
		super(msg);
		this.eventCode = eventCode;
		this.wantMembers = wantMembers;
		this.event = event;
	}

	@Override
	protected boolean parseResult(JSONObject collection) {

		boolean status = false;
		// If the reply has no event object, the WorkEvent stays unchanged and false is returned.
		JSONObject item = JsonOptHelper.optJSONObject(collection, "event", null);
		if (item != null) {
			// setLatitude and setEndCity do not follow the JSON keys. Each line's key decides what lands in that
			// slot, so change key and setter together.
			event.setEventCode(JsonOptHelper.optString(item, "event_code", ""));
			event.setEventMode(JsonOptHelper.optString(item, "event_mode", ""));
			event.setCarType(JsonOptHelper.optString(item, "car_type", ""));
			event.setEventTypeCode(JsonOptHelper.optString(item, "event_type_code", ""));
			event.setEventSubTypeCode(JsonOptHelper.optString(item, "event_sub_type_code", ""));
			// Absent keys fall back to empty strings and zeros, except sponsor_gender, which
			// defaults to M.
			event.setSponsorCode(JsonOptHelper.optInt(item, "sponsor", 0));
			event.setSponsorGender(JsonOptHelper.optString(item, "sponsor_gender", "M"));
			event.setNickname(JsonOptHelper.optString(item, "nickname", ""));
			event.setCompany(JsonOptHelper.optString(item, "company", ""));
			event.setBirthday(JsonOptHelper.optString(item, "birthday", ""));
			event.setPhotoUrl(JsonOptHelper.optString(item, "photo_thumbnail_url", ""));
			event.setStartTime(JsonOptHelper.optString(item, "start_time", ""));
			event.setLatitude(JsonOptHelper.optString(item, "end_time", ""));
			event.setDeparture(JsonOptHelper.optString(item, "departure", ""));
			event.setDepLongitude(JsonOptHelper.optDouble(item, "dep_longitude", 0.0));
			event.setDepLatitude(JsonOptHelper.optDouble(item, "dep_latitude", 0.0));
			event.setDestination(JsonOptHelper.optString(item, "destination", ""));
			event.setMaxPeopleCount(JsonOptHelper.optInt(item, "max_people_count", 0));
			event.setCurrentPeopleCount(JsonOptHelper.optInt(item, "current_people_count", 0));
			event.setRoomJid(JsonOptHelper.optString(item, "room_jid", ""));
			event.setState(JsonOptHelper.optString(item, "status", ""));
			event.setIsMember(JsonOptHelper.optString(item, "is_member", ""));
			event.setSmallCarBrandUrl(JsonOptHelper.optString(item, "small_car_brand_url", ""));
			event.setIsFavorite(JsonOptHelper.optString(item, "is_favorite", ""));
			event.setDataSource(JsonOptHelper.optString(item, "data_source", ""));
			event.setUpdatedAt(JsonOptHelper.optString(item, "updated_at", ""));
			event.setPeriod(JsonOptHelper.optString(item, "period", ""));
			event.setEndCity(JsonOptHelper.optString(item, "mobilephone", ""));
			event.setCarBrand(JsonOptHelper.optString(item, "car_brand", ""));
			event.setCarModel(JsonOptHelper.optString(item, "car_model", ""));
			event.setMiddleStop(JsonOptHelper.optString(item, "middle_stop", ""));
			event.setDestLongitude(JsonOptHelper.optDouble(item, "dest_longitude", 0.0));
			event.setDestLatitude(JsonOptHelper.optDouble(item, "dest_latitude", 0.0));
			event.setCarBrandUrl(JsonOptHelper.optString(item, "car_brand_url", ""));
			event.setTelephone(JsonOptHelper.optString(item, "telephone", ""));
			event.setTelephoneImageUrl(JsonOptHelper.optString(item, "telephone_image_url", ""));
			event.setRemark(JsonOptHelper.optString(item, "remark", ""));
			event.setRelation(JsonOptHelper.optString(item, "relation", ""));
			// message.obj holds the same instance the constructor received, not a copy.
			message.obj = event;
			status = true;
		}
		return status;
	}


	@Override
	protected String buildBody(DataOutputStream out) {
		try {
			StringBuffer buffer = new StringBuffer();
			AppConfig config = AppConfig.getInstance();
			// Values are appended without URL encoding, so wantMembers has to be form-safe
			// already.
			buffer.append("usercode=")
					.append(Integer.toString(config.getUserCode()))
					.append("&hash=")
					.append(config.getHash())
					.append("&want_members=")
					.append(wantMembers)
					.append("&longitude=")
					.append(Double.toString(config.getLongitude()))
					.append("&latitude=")
					.append(Double.toString(config.getLatitude()));
			// With a null stream the body is only returned; otherwise the same UTF-8 bytes are
			// also written, and a failed write propagates.
			if (out != null) {
				try{
					out.write(buffer.toString().getBytes(Charset.forName("utf-8")));
				}
				catch (Exception e)
				{
					throw e;
				}
			}
			return buffer.toString();
		}
		catch (Throwable thrown)
		{
			// Catching Throwable and rethrowing it through sneakyThrow lets the IOException from
			// out.write escape, although buildBody declares no checked exceptions.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
