/*
 * Turns a WorkEvent into a URL-encoded form body for creating an event, mixing the signed-in
 * user's code, hash and location from the AppConfig singleton with the event's own fields.
 * buildBody returns the body and also writes it as UTF-8 bytes when it is given a stream.
 * parseResult accepts any reply as success without reading it.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class EventCreateTask extends BaseRequest{
	WorkEvent event;
	boolean addToFavoriteRoute;
	boolean updateCarInfo;
	public EventCreateTask(Message msg,WorkEvent event, boolean addToFavoriteRoute,boolean updateCarInfo){
		super(msg);
		this.event = event;
		this.addToFavoriteRoute = addToFavoriteRoute;
		this.updateCarInfo = updateCarInfo;
	}
	
	/**
	 * Nothing from the response is copied to the message; any parsed JSON counts as success.
	 */
	@Override
	protected boolean parseResult(final JSONObject jsonObject)
	{
		return true;
	}
	
	@Override
	@SneakyThrows
	protected String buildBody(DataOutputStream dataOutputStream)
	{
		StringBuffer sb = new StringBuffer();
		AppConfig config = AppConfig.getInstance();
		// Each field up to max_people_count ends with "&", and that last mandatory field does not,
		// so every optional field below must put its own separator in front.
		sb.append("usercode=").append(Integer.toString(config.getUserCode())).append("&");
		sb.append("hash=").append(config.getHash()).append("&");
		sb.append("longitude=").append(Double.toString(AppConfig.getInstance().getLongitude())).append("&");
		sb.append("latitude=").append(Double.toString(AppConfig.getInstance().getLatitude())).append("&");
		sb.append("event[sponsor]=").append(Integer.toString(config.getUserCode())).append("&");
		sb.append("event[event_mode]=").append(enc(this.event.getEventMode())).append("&");
		// The type code is fixed to CAR instead of being taken from the event.
		sb.append("event[event_type_code]=").append("CAR").append("&");
		sb.append("event[event_sub_type_code]=").append(enc(this.event.getEventKind())).append("&");
		sb.append("event[car_type]=").append(enc(this.event.getCarType())).append("&");
		sb.append("event[car_brand]=").append(enc(this.event.getCarBrand())).append("&");
		sb.append("event[car_model]=").append(enc(this.event.getCarModel())).append("&");
		sb.append("event[start_time]=").append(enc(this.event.getStartTime())).append("&");
		sb.append("event[end_time]=").append(enc(this.event.getLatitude())).append("&");
		sb.append("event[departure]=").append(enc(this.event.getDeparture())).append("&");
		// Coordinates are appended through Double.toString without encoding; only text fields pass
		// through enc.
		sb.append("event[dep_latitude]=").append(Double.toString(this.event.getDepLatitude())).append("&");
		sb.append("event[dep_longitude]=").append(Double.toString(this.event.getDepLongitude())).append("&");
		sb.append("event[destination]=").append(enc(this.event.getDestination())).append("&");
		sb.append("event[dest_latitude]=").append(Double.toString(this.event.getDestLatitude())).append("&");
		sb.append("event[dest_longitude]=").append(Double.toString(this.event.getDestLongitude())).append("&");
		sb.append("event[max_people_count]=").append(Integer.toString(this.event.getMaxPeopleCount()));
		// period and remark are sent only when non-empty; if either getter returned null, the
		// isEmpty call would throw a NullPointerException.
		if (!this.event.getPeriod().isEmpty()){
			sb.append("&");
			sb.append("event[period]=").append(enc(this.event.getPeriod()));
		}
		if (!this.event.getRemark().isEmpty()){
			sb.append("&");
			sb.append("event[remark]=").append(enc(this.event.getRemark()));
		}
		// The favorite-route flag goes out as 1 or 0, while should_update_car_info below goes out
		// as the text true or false.
		if (this.addToFavoriteRoute){
			sb.append("&");
			sb.append("add_to_favorite_route=").append(1);
		}else{
			sb.append("&");
			sb.append("add_to_favorite_route=").append(0);
		}
		sb.append("&");
		sb.append("should_update_car_info=").append(Boolean.toString(this.updateCarInfo));

		// With a null stream the body is only built and returned, and nothing is written.
		if (dataOutputStream != null)
		{
			try
			{
				dataOutputStream.write(sb.toString().getBytes(
						Charset.forName("utf-8")));
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		return sb.toString();
	}

	/**
	 * String.valueOf makes any value into text, so null becomes "null". The result is then
	 * form-encoded as UTF-8, with "+" swapped for "%20"; for example, "Main St" becomes
	 * "Main%20St".
	 */
	private static String enc(Object value) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
	}
	
}
