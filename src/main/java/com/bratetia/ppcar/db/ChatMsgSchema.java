package com.bratetia.ppcar.db;

/**
 * The chatmsg table of one conversation; its column order is ChatMsgActivity.columns.
 */
public class ChatMsgSchema {
	public static final String TABLE = "chatmsg";

	public String getCreateSql() {
		return "CREATE TABLE chatmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgtype INTEGER,"
				+ "content TEXT,longitude TEXT,latitude TEXT,time TEXT,photourl TEXT);";
	}
}
