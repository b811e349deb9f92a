/*
 * Creates and versions the chatmsg.db SQLite file behind ChatMsgProvider, defining the chats and
 * systemmsgs tables that the provider reads and writes.
 */
package com.bratetia.ppcar.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	/** 数据库名 */
	private static final String DATABASE_NAME = "chatmsg.db";
	/** 数据库版本号 */
	private static final int DATABASE_VERSION = 2;
	
    final ChatMsgProvider provider;

	public DatabaseHelper(ChatMsgProvider provider, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.provider = provider;
	}

	//创建表格
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because _id is INTEGER PRIMARY KEY, it is the rowid, which is the value insert returns
		// and the value that id URIs match.
		db.execSQL("CREATE TABLE chats (_id INTEGER PRIMARY KEY,usercode INTEGER,friendcode INTEGER,lastmsg TEXT,nickname TEXT,lasttime TEXT,sex TEXT,age INTEGER,photourl TEXT,attentioned INTEGER,newmsgnum INTEGER,latitude TEXT,longitude TEXT );");
		
		db.execSQL("CREATE TABLE systemmsgs (_id INTEGER PRIMARY KEY,usercode INTEGER,friendcode INTEGER,lastmsg TEXT,lasttime TEXT,systemmsgtype INTEGER,eventcode TEXT,photourl TEXT );");
	}

	//升级数据库
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any version change discards both tables and every stored message, then rebuilds them
		// empty.
		db.execSQL("DROP TABLE IF EXISTS chats");
		db.execSQL("DROP TABLE IF EXISTS systemmsgs");
		onCreate(db);
	}

}
