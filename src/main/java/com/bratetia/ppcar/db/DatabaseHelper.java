/*
 * SQLiteOpenHelper that hands table creation to the given ChatMsgSchema; the platform calls
 * onCreate the first time the file is opened.
 */
package com.bratetia.ppcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One conversation's database file ("<usercode>_<peer>.db") with its chatmsg table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	final ChatMsgSchema schema;

	public DatabaseHelper(Context context, String file, int version, ChatMsgSchema schema) {
		super(context, file, null, version);
		this.schema = schema;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(schema.getCreateSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade wipes the chat history: the table is dropped and recreated empty, with no
		// migration of old rows.
		db.execSQL("DROP TABLE IF EXISTS " + ChatMsgSchema.TABLE);
		onCreate(db);
	}
}
