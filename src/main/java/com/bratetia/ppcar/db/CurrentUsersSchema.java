package com.bratetia.ppcar.db;

/**
 * The current_users table. SplashInitThread and MainActivity read its rows by column index, so
 * the column order here is the one they follow.
 */
public class CurrentUsersSchema {
	public static final String TABLE = "current_users";

	public String getCreateSql() {
		return "CREATE TABLE current_users (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "usercode INTEGER,thmPhotoURL TEXT,password TEXT,nickName TEXT,gender TEXT,"
				+ "birthday TEXT,mobilephone TEXT,jiid TEXT,carBrand TEXT,carBrandPhtUrl TEXT,"
				+ "carBrandSmallPhtUrl TEXT,carModel TEXT,curCarBrand TEXT,curCarBrandPhtUrl TEXT,"
				+ "curCarBrandSmallPhtUrl TEXT,curCarModel TEXT,hash TEXT,recorded INTEGER,"
				+ "isFixed INTEGER,longitude REAL,latitude REAL,lastcity TEXT,"
				+ "loginfrom3part INTEGER,time INTEGER);";
	}
}
