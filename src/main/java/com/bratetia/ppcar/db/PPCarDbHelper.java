/*
 * SQLiteOpenHelper for the fixed file name ppcar.db that hands table creation to the given
 * CurrentUsersSchema on first open.
 */
package com.bratetia.ppcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database (ppcar.db) holding the current_users table.
 */
public class PPCarDbHelper extends SQLiteOpenHelper {
	final CurrentUsersSchema schema;

	public PPCarDbHelper(Context context, int version, CurrentUsersSchema schema) {
		super(context, "ppcar.db", null, version);
		this.schema = schema;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(schema.getCreateSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops current_users and recreates it empty, so every stored user row is lost.
		db.execSQL("DROP TABLE IF EXISTS " + CurrentUsersSchema.TABLE);
		onCreate(db);
	}
}
