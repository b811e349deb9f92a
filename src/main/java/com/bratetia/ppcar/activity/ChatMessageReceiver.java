/*
 * Handles incoming message broadcasts for MainActivity by reading the sender code and message
 * fields from the intent extras. Chat and position messages are written to a per-conversation
 * SQLite file, and then the activity's chat summary is updated. The file is named after the
 * signed-in user's code and the sender's code, so each pair of users has its own store. Other
 * types write nothing but still close the database and reload the chat list.
 */
package com.bratetia.ppcar.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.bratetia.ppcar.db.ChatMsgSchema;
import com.bratetia.ppcar.db.DatabaseHelper;
import com.bratetia.ppcar.model.AppConfig;

class ChatMessageReceiver extends BroadcastReceiver {

	final MainActivity activity;

	ChatMessageReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final Bundle bundle = intent.getExtras();
		final String type = bundle.getString("type");
		final int userCode = bundle.getInt("userCode");
		final String content = bundle.getString("content");
		final String time = bundle.getString("time");
		final String photourl = bundle.getString("photourl");
		final AppConfig appConfig = AppConfig.getInstance();
		// For example, own code 12 and sender code 34 give "12_34.db".
		String dbname = Integer.toString(appConfig.getUserCode()) + '_' + Integer.toString(userCode) + ".db";
		DatabaseHelper dbhelper = new DatabaseHelper(activity, dbname, 2,
				new ChatMsgSchema());
		SQLiteDatabase locdb = dbhelper.getWritableDatabase();
		if (type.equals("chat")) {
			ContentValues values = new ContentValues();
			// msgtype 0 marks a plain chat entry, while the position branch below uses 2.
			values.put("msgtype", Integer.valueOf(0));
			values.put("content", content);
			values.put("time", time);
			values.put("photourl", photourl);
			locdb.insert("chatmsg", null, values);
			activity.updateChatSummary(userCode, content, time, false, true);
		} else if (type.equals("position")) {
			String longitude = bundle.getString("longitude");
			String latitude = bundle.getString("latitude");
			ContentValues values = new ContentValues();
			values.put("msgtype", Integer.valueOf(2));
			values.put("longitude", longitude);
			values.put("latitude", latitude);
			values.put("content", content);
			values.put("time", time);
			values.put("photourl", photourl);
			locdb.insert("chatmsg", null, values);
			// The fourth argument is true only for position messages and false for chat.
			activity.updateChatSummary(userCode, content, time, true, true);
		}
		// Runs for every type, including unrecognised ones, after any insert.
		locdb.close();
		activity.reloadChatList();
	}
}
