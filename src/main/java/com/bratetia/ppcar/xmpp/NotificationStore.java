/*
 * Lazily created shared access point to the Notifications table. The constructor opens a writable
 * database through NotificationDbHelper. Each method reopens the database it needs into the same
 * field before using it.
 */
package com.bratetia.ppcar.xmpp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

public class NotificationStore {
	private final String tag = "NotificationReceiver";

	private Context context = null;

	private NotificationDbHelper dbHelper = null;

	private SQLiteDatabase database = null;

	static NotificationStore instance = null;

	public static NotificationStore getInstance() {
		if (instance == null) {
			instance = new NotificationStore();
		}

		return instance;
	}

	public NotificationStore() {
		context = PPCarBMapApiApp.getInstance();
		dbHelper = new NotificationDbHelper(this, context);
		database = dbHelper.getWritableDatabase();
	}

	public int updateStatus(int id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		database = dbHelper.getWritableDatabase();
		String args[] = { String.valueOf(id) };

		// Returns the number of rows changed, which is 0 when no row has that id. The database is
		// closed right after.
		int count = database.update("Notifications", values, "_id=?", args);
		database.close();
		return count;
	}

	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		database = dbHelper.getReadableDatabase();
		Cursor result = database.query("Notifications", columns, selection,
				selectionArgs, null, null, orderBy);
		// The open cursor goes to the caller. close() closes whichever database the field last
		// held.
		return result;
	}

	public boolean deleteDatabase() {
		// Removes the whole database file and returns false when it could not be deleted.
		return context.deleteDatabase("NotificationDB");
	}

	public void close() {
		database.close();
	}
}
