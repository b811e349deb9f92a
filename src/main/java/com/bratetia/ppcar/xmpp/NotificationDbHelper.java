/*
 * Opens the NotificationDB SQLite database at version 1 and creates its single Notifications
 * table. NotificationStore updates rows by that table's autoincrement _id key.
 */
package com.bratetia.ppcar.xmpp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class NotificationDbHelper extends SQLiteOpenHelper {
	final NotificationStore store;
	NotificationDbHelper(NotificationStore store, Context context) {
		super(context, "NotificationDB", null, 1);		
		this.store=store;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		String sql = "create table Notifications (_id INTEGER primary key autoincrement, type text, fromaddr text, nick text, status int, content text, time long);";
		database.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, discarding every stored
		// notification.
		database.execSQL("drop table if exists Notifications");
		onCreate(database);
	}

}
