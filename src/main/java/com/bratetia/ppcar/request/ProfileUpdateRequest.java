/*
 * Sends a multipart profile update made of text fields, a joined list of photo URLs and JPEG
 * files. It then copies the reply's user object into the shared AppConfig and into the matching
 * current_users row. buildBody writes the text parts and writeFileParts writes the image parts,
 * and both use the inherited boundary. parseResult refreshes AppConfig's fields and rebuilds its
 * two photo lists, then updates the stored row only if one exists for the user code. A reply
 * without a user object returns false and changes nothing.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.util.ImageLoader;
import com.bratetia.ppcar.util.JsonOptHelper;

public class ProfileUpdateRequest extends BaseRequest {
	/**
	 * These are raw lists whose elements are cast to String when read. imagePaths and imageNames
	 * are paired by index.
	 */
	ArrayList photoUrls;
	BaseRecord profile;
	ArrayList imagePaths;
	ArrayList imageNames;
	Activity activity;
	
	public ProfileUpdateRequest(final Message msg, Activity activity, ArrayList photoUrls, 
			ArrayList imagePaths, ArrayList imageNames, BaseRecord profile) {
		super(msg);
		this.photoUrls = photoUrls;
		this.profile = profile;
		this.imagePaths = imagePaths;
		this.imageNames = imageNames;
		this.activity = activity;
	}
	
	/**
	 * Joins the URLs with '|' and no leading separator. For example, [a, b, c] gives a|b|c and an
	 * empty list gives an empty string. A non-String element throws ClassCastException.
	 */
	String joinPhotoUrls () {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < photoUrls.size(); i++) {
			buf.append(i == 0 ? "" : "|").append((String)photoUrls.get(i));
		}
		return buf.toString();
	}

	@Override
	protected boolean parseResult(JSONObject jsonObj) throws JSONException{
		JSONObject userObj = JsonOptHelper.optJSONObject(jsonObj, "user", (JSONObject)null);
		if (userObj != null){
			// usercode is required. getString throws JSONException when it is missing, and
			// parseInt throws NumberFormatException when it is not a whole number. In either case
			// parseResult exits before any AppConfig field is set.
			AppConfig.getInstance().setUserCode(
					Integer.parseInt(userObj.getString("usercode")));
			AppConfig.getInstance().setNickname(
					JsonOptHelper.optString(userObj, "nickname", ""));
			AppConfig.getInstance().setGender(
					JsonOptHelper.optString(userObj, "gender", ""));
			AppConfig.getInstance().setBirthday(
					JsonOptHelper.optString(userObj, "birthday", ""));
			AppConfig.getInstance().setPhotoThumbnailUrl(
					JsonOptHelper.optString(userObj, "photo_thumbnail_url", ""));
			
			AppConfig.getInstance().setJid(
					JsonOptHelper.optString(userObj, "jid", ""));			
			AppConfig.getInstance().setSignature(
					JsonOptHelper.optString(userObj, "signature", ""));
			AppConfig.getInstance().setName(
					JsonOptHelper.optString(userObj, "email", ""));	
			AppConfig.getInstance().setCurrentEmail(
					JsonOptHelper.optString(userObj, "current_email", ""));
			AppConfig.getInstance().setLongitude(
					JsonOptHelper.optDouble(userObj, "longitude", 0.0));
			
			AppConfig.getInstance().setLatitude(
					JsonOptHelper.optDouble(userObj, "latitude", 0.0));
			AppConfig.getInstance().setMobilePhone(
					JsonOptHelper.optString(userObj, "mobilephone", ""));
			AppConfig.getInstance().setCompany(
					JsonOptHelper.optString(userObj, "company", ""));
			AppConfig.getInstance().setCarBrand(
					JsonOptHelper.optString(userObj, "car_brand", ""));	
			AppConfig.getInstance().setCarBrandUrl(
					JsonOptHelper.optString(userObj, "car_brand_url", ""));
						
			AppConfig.getInstance().setSmallCarBrandUrl(
					JsonOptHelper.optString(userObj, "small_car_brand_url", ""));
			AppConfig.getInstance().setEventCount(
					JsonOptHelper.optInt(userObj, "event_count", 0));
			AppConfig.getInstance().setPresentCount(
					JsonOptHelper.optInt(userObj, "present_count", 0));
			AppConfig.getInstance().setNotPresentCount(
					JsonOptHelper.optInt(userObj, "not_present_count", 0));
			AppConfig.getInstance().setDiggCount(
					JsonOptHelper.optInt(userObj, "digg_count", 0));
			
			AppConfig.getInstance().setNotDiggCount(
					JsonOptHelper.optInt(userObj, "not_digg_count", 0));
			AppConfig.getInstance().setCareer(
					JsonOptHelper.optString(userObj, "career", ""));
			AppConfig.getInstance().setIndustry(
					JsonOptHelper.optString(userObj, "industry", ""));
			AppConfig.getInstance().setCarType(
					JsonOptHelper.optString(userObj, "car_type", ""));
			AppConfig.getInstance().setCarStatus(
					JsonOptHelper.optString(userObj, "car_status", ""));
			
			AppConfig.getInstance().setDrivingYears(
					JsonOptHelper.optString(userObj, "driving_years", ""));
			AppConfig.getInstance().setCarModel(
					JsonOptHelper.optString(userObj, "car_model", ""));
			AppConfig.getInstance().setPhotoThumbnailUrl(
					JsonOptHelper.optString(userObj, "photo_thumbnail_url", ""));
			// Both lists are cleared before being refilled, so they hold only this reply's photos,
			// and a missing photos array leaves them empty. Index i in one list lines up with
			// index i in the other.
			AppConfig.getInstance().getPhotoThumbUrls().clear();
			AppConfig.getInstance().getPhotoUrls().clear();
			JSONArray photos = JsonOptHelper.optJSONArray(userObj, "photos", (JSONArray)null);
			for (int i = 0; photos != null && i < photos.length(); i++) {
				// getJSONObject throws JSONException when an element is not an object, which
				// leaves both lists partly filled.
				AppConfig.getInstance().getPhotoThumbUrls().add(JsonOptHelper.optString(photos.getJSONObject(i), "photo_thumbnail_url", ""));
				AppConfig.getInstance().getPhotoUrls().add(JsonOptHelper.optString(photos.getJSONObject(i), "photo_url", ""));
			}
			//CurrentUser DB
			AppConfig config = AppConfig.getInstance();
			CurrentUsersSchema currentUser = new CurrentUsersSchema();
			PPCarDbHelper DbMgr = new PPCarDbHelper(activity, 1, currentUser);
			SQLiteDatabase db = DbMgr.getWritableDatabase();
			ContentValues values = new ContentValues();
			// These values are read from AppConfig after the setters above, so they mirror the
			// reply. The exceptions are lastcity and isFixed, which keep whatever AppConfig
			// already held. isFixed stores isVisible as 1 or 0.
			values.put("nickName", config.getNickname());
			values.put("birthday", config.getBirthday());
			values.put("mobilephone", config.getMobilePhone());
			
			values.put("gender", config.getGender());
			values.put("carBrand", config.getCarBrand());
			values.put("carBrandPhtUrl", config.getCarBrandUrl());
			values.put("carBrandSmallPhtUrl", config.getSmallCarBrandUrl());
			
			values.put("carModel", config.getCarModel());
			values.put("thmPhotoURL", config.getPhotoThumbnailUrl());
			values.put("isFixed", config.isVisible() ? 1 : 0);
			values.put("latitude", config.getLatitude());
			
			values.put("longitude", config.getLongitude());
			values.put("lastcity", config.getLastCity());
			// The query only checks whether a row exists for this user code. With no row there is
			// neither an update nor an insert, and the method still returns true.
			Cursor mCursor = db.query("current_users", new String[] { "usercode"}, "usercode=?", 
					new String[] { Integer.toString(config.getUserCode()) }, null, null, null, null);
	    	if (mCursor.getCount() > 0) {
	    		mCursor.moveToFirst();
	    		long count = db.update("current_users", values, "usercode=?", new String[] { Integer.toString(config.getUserCode()) });
	    	}
			mCursor.close();
			db.close();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void writeFileParts(DataOutputStream dos) {
		StringBuffer buf = new StringBuffer();
		try {
			// imageNames needs at least as many entries as imagePaths, or get(i) throws
			// IndexOutOfBoundsException, which is rethrown unchecked. Extra names are ignored.
			int imageCount = imagePaths.size();
			String[] filePaths = new String[imageCount];
			String[] fileNames = new String[imageCount];
			for (int i = 0; i < imageCount; i++) {
				filePaths[i] = (String)imagePaths.get(i);
				fileNames[i] = (String)imageNames.get(i);
			}
			// The files are passed with the image/jpeg type, the shared boundary and the current
			// user code as a string.
			ImageLoader.writeFileParts(filePaths, fileNames, "image/jpeg", boundary, Integer.toString(AppConfig.getInstance().getUserCode()), dos);
		} catch (Exception e) {
			throw ProfileUpdateRequest.<RuntimeException>sneakyThrow(e);
		}
	}
	
	@Override
	protected String buildBody(DataOutputStream dos) {
		try {
			StringBuffer buf = new StringBuffer();
			// Form field names do not match the BaseRecord getters. For example, user[nickname]
			// comes from getCode, user[email] from getName and user[company] from getEmail, so the
			// record must be filled with this mapping in mind.
			NameValuePair[] textParts = new NameValuePair[]{new NameValuePair("hash",AppConfig.getInstance().getHash()),
					new NameValuePair("user[nickname]",profile.getCode()),
					new NameValuePair("user[signature]",profile.getExtra()),
					new NameValuePair("user[company]",profile.getEmail()),
					new NameValuePair("user[email]",profile.getName()),
					new NameValuePair("user[gender]",profile.getUnit()),
					new NameValuePair("user_profile[career]",profile.getAvatar()),
					new NameValuePair("user_profile[industry]",AppConfig.getInstance().getIndustry()),
					new NameValuePair("user_profile[car_type]",profile.getStatusText()),
					new NameValuePair("user_profile[car_brand]",profile.getStartDate()),
					new NameValuePair("user_profile[car_model]",profile.getEndDate()),
					new NameValuePair("user_profile[car_status]",profile.getBio()),
					new NameValuePair("user_profile[driving_years]",profile.getOwner()),
					new NameValuePair("user[birthday]",profile.getRemark()),
					new NameValuePair("user[mobilephone]",profile.getPhone()),
					new NameValuePair("user[longitude]",String.valueOf(AppConfig.getInstance().getLongitude())),
					new NameValuePair("user[latitude]",String.valueOf(AppConfig.getInstance().getLatitude())),
					new NameValuePair("photos", joinPhotoUrls())
				};
			// buf is handed to appendFormFields with the boundary. Whatever it appends is written
			// as UTF-8 when a stream is given, and is also returned.
			ImageLoader.appendFormFields(textParts, boundary, buf);
			if (dos != null) {
				try {
					dos.write(buf.toString().getBytes(Charset.forName("utf-8")));
				} catch (Exception e) {
					throw e;
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			// Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
			throw ProfileUpdateRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
