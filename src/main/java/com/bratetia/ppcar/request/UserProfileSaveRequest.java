/*
 * Opens a new database helper on each parse, maps the record's getters onto the table's columns
 * and closes the database before returning.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the parent's parsing, stores the user's profile in the local current_users table, updating
 * the row for that usercode if there is one.
 */
public class UserProfileSaveRequest extends FindFriendRequest {

	public UserProfileSaveRequest(Message msg, Activity activity, int userCode, BaseRecord _user) {
		super(msg, activity, userCode, _user);
	}

	@Override
	protected boolean parseResult(JSONObject collection) throws JSONException {

		// The parent's result is ignored; this method returns true whatever the parent reports.
		super.parseResult(collection);
		PPCarDbHelper dbHelper = new PPCarDbHelper(activity, 1, new CurrentUsersSchema());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Each put pairs a column with a getter exactly as written, so changing one side alone
		// moves data into a different column.
		values.put("nickName", user.getCode());
		values.put("birthday", user.getRemark());
		values.put("mobilephone", user.getPhone());
		values.put("gender", user.getUnit());
		values.put("carBrand", user.getStartDate());
		values.put("carBrandPhtUrl", user.getType());
		values.put("carBrandSmallPhtUrl", user.getSubType());
		values.put("carModel", user.getEndDate());
		values.put("thmPhotoURL", user.getContent());
		// isFixed reflects visibility only when the record is the app's own AppConfig instance,
		// compared by reference; any other user gets 0.
		if ( user == AppConfig.getInstance() ) {
			values.put("isFixed", AppConfig.getInstance().isVisible() ? 1 : 0);
		}
		else {
			values.put("isFixed", 0);
		}
		values.put("latitude", user.getLatitude());
		values.put("longitude", user.getLongitude());
		values.put("lastcity", user.getCity());

		// Only the existing row of that usercode is updated; no row is added from here.
		Cursor r = db.query("current_users", new String[]{"usercode"}, "usercode=?", new String[]{Integer.toString(user.getUserCode())}, null, null, null, null);
		// A usercode with no row leaves the table unchanged, yet the method still returns true.
		if( r.getCount() > 0 ) {
			r.moveToFirst();
			long inserted = db.update("current_users", values, "usercode=?", new String[]{Integer.toString(user.getUserCode())});
		}
		r.close();
		db.close();
		return true;
	}
}
