/*
 * Exposes two SQLite tables, chats and systemmsgs, through content URIs, and each one can be
 * addressed as a whole table or as one row by its numeric id. Every operation runs the URI through
 * URI_MATCHER to pick the table. For the id forms it puts an _id condition in front of any caller
 * selection. The database comes from the DatabaseHelper built in onCreate, so onCreate must run
 * before any other call. Writes notify observers of the URI they were given, while query cursors
 * watch the base table URI.
 */
package com.bratetia.ppcar.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class ChatMsgProvider extends ContentProvider {
	
	/**
	 * These are the base table URIs that query registers its cursors on, so a cursor over a single
	 * row is still told of changes made through the table URI.
	 */
	public static final Uri CHATS_URI = Uri
			.parse("content://com.bratetia.ppcar.provider.ChatMsgProvider/chats");
	public static final Uri SYSTEMMSGS_URI = Uri
			.parse("content://com.bratetia.ppcar.provider.ChatMsgProvider/systemmsgs");
	
	private DatabaseHelper dbHelper;
	
	/**
	 * These are the codes URI_MATCHER returns: odd codes for a whole table and even codes for
	 * table/#.
	 */
	private static final int CHATS = 1;
	private static final int CHATS_ID = 2;
	private static final int SYSTEMMSGS = 3;
	private static final int SYSTEMMSGS_ID = 4;
	
	private static final UriMatcher URI_MATCHER;
	private static HashMap PROJECTION_MAP;
	
	static {
		// With NO_MATCH, an unlisted URI yields -1, which each operation rejects with
		// IllegalArgumentException. The # wildcard matches only a numeric segment.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.bratetia.ppcar.provider.ChatMsgProvider", "chats", CHATS);
		URI_MATCHER.addURI("com.bratetia.ppcar.provider.ChatMsgProvider", "chats/#", CHATS_ID);
		URI_MATCHER.addURI("com.bratetia.ppcar.provider.ChatMsgProvider", "systemmsgs", SYSTEMMSGS);
		URI_MATCHER.addURI("com.bratetia.ppcar.provider.ChatMsgProvider", "systemmsgs/#", SYSTEMMSGS_ID);
		
		PROJECTION_MAP = new HashMap();
		PROJECTION_MAP.put("_id", "_id");
		PROJECTION_MAP.put("usercode", "usercode");
		PROJECTION_MAP.put("lastmsg", "lastmsg");
		PROJECTION_MAP.put("nickname", "nickname");
		PROJECTION_MAP.put("lasttime", "lasttime");
		PROJECTION_MAP.put("sex", "sex");
		PROJECTION_MAP.put("age", "age");
		PROJECTION_MAP.put("photourl", "photourl");
		PROJECTION_MAP.put("attentioned", "attentioned");
	}
	
	/**
	 * Builds the where clause for a single-row query. For example, id "7" with selection
	 * "lasttime>?" gives "_id=7 AND (lasttime>?)", and a null selection gives just "_id=7". The
	 * parentheses keep an OR in the caller's selection from escaping the id condition.
	 */
	private String appendIdSelection(String id, String selection) {
		StringBuilder sb = new StringBuilder(256);
		sb.append("_id=");
		sb.append(id);
		if (selection != null) {
			sb.append(" AND (");
			sb.append(selection);
			sb.append(')');
		}
		return sb.toString();
	}

	//删除指定URI的数据
	@Override
	public int delete(Uri uri, String where, String[] wh) {
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch(URI_MATCHER.match(uri)) {
		case CHATS:
			count = db.delete("chats", where, wh);
			break;
			
		case CHATS_ID:
			// Segment 0 is the table name and segment 1 is the row id. An empty where adds
			// nothing, so chats/3 deletes only row 3.
			String chat_id = uri.getPathSegments().get(1);
			count = db.delete(
					"chats", 
					"_id=" + chat_id
							+ (!TextUtils.isEmpty(where) ? " and (" + where
									+ ")" : ""), wh);
			break;
			
		case SYSTEMMSGS:
			count = db.delete("systemmsgs", where, wh);
			break;
			
		case SYSTEMMSGS_ID:
			String systemmsg_id = uri.getPathSegments().get(1);
			count = db.delete(
					"systemmsgs", 
					"_id=" + systemmsg_id
							+ (!TextUtils.isEmpty(where) ? " and (" + where
									+ ")" : ""), wh);
			break;
			
		default:
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		
		// Fires whether or not any row was removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	//返回指定URI的类型
	@Override
	public String getType(Uri uri) {
		// Both tables report the same MIME subtype; only the dir and item prefix differs.
		switch (URI_MATCHER.match(uri)) {
		case CHATS:
			return "vnd.android.cursor.dir/vnd.kgy.chatmsg";  
			
		case CHATS_ID:
			return "vnd.android.cursor.item/vnd.kgy.chatmsg";
			
		case SYSTEMMSGS:
			return "vnd.android.cursor.dir/vnd.kgy.chatmsg"; 
			
		case SYSTEMMSGS_ID:
			return "vnd.android.cursor.item/vnd.kgy.chatmsg";

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	//向指定URI的表中插入数据
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only table URIs accept inserts, and an id URI is rejected before the database is opened.
		if (URI_MATCHER.match(uri) != CHATS &&
				URI_MATCHER.match(uri) != SYSTEMMSGS)
			throw new IllegalArgumentException("Unknown URI " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		long rowId = 0;
		
		switch(URI_MATCHER.match(uri)) {
		case CHATS:
			rowId = db.insert("chats", null, values);
			break;
		case SYSTEMMSGS:
			rowId = db.insert("systemmsgs", null, values);
			break;
		}

		// SQLiteDatabase.insert returns -1 on failure, so a non-positive id becomes an
		// SQLException. On success, the new row's URI, such as .../chats/12, is both announced and
		// returned.
		if (rowId > 0) {
			Uri contentUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(contentUri, null);
			return contentUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens or creates the file lazily, on the first getWritableDatabase call
		// made by an operation.
		dbHelper = new DatabaseHelper(this, getContext());
		
		return false;
	}

	//查询指定URI的数据，并返回cursor
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c;
		// Each cursor registers for change notifications on the URI of the table it reads.
		Uri mUri = CHATS_URI;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch(URI_MATCHER.match(uri)) {
		case CHATS:
			c = db.query("chats", projection, 
					selection, selectionArgs, null, null, sortOrder);
			break;
		case CHATS_ID:
			String chat_id = uri.getPathSegments().get(1);
			c = db.query("chats", projection, 
					appendIdSelection(chat_id, selection), selectionArgs, null, 
					null, sortOrder);
			break;
			
		case SYSTEMMSGS:
			mUri = SYSTEMMSGS_URI;
			c = db.query("systemmsgs", projection, 
					selection, selectionArgs, null, null, sortOrder);
			break;
		case SYSTEMMSGS_ID:
			String systemmsg_id = uri.getPathSegments().get(1);
			mUri = SYSTEMMSGS_URI;
			c = db.query("systemmsgs", projection, 
					appendIdSelection(systemmsg_id, selection), selectionArgs, null, 
					null, sortOrder);
			break;
			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// For a normal provider isTemporary is false. Registering makes the cursor's observers
		// fire when notifyChange reaches the table URI or a row beneath it.
		if (null != c && !isTemporary())
			c.setNotificationUri(getContext().getContentResolver(), mUri);

		return c;
	}

	//更新指定URI的数据
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] wh) {
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch(URI_MATCHER.match(uri)) {
		case CHATS:
			count = db.update("chats", values, where, wh);
			break;
			
		case CHATS_ID:
			String chat_id = uri.getPathSegments().get(1);
			// Mirrors delete: the path id is combined with any caller where, and the same wh
			// arguments are bound.
			count = db.update(
					"chats", 
					values,
					"_id=" + chat_id
							+ (!TextUtils.isEmpty(where) ? " and (" + where
									+ ")" : ""), wh);
			break;
			
		case SYSTEMMSGS:
			count = db.update("systemmsgs", values, where, wh);
			break;
			
		case SYSTEMMSGS_ID:
			String systemmsg_id = uri.getPathSegments().get(1);
			count = db.update(
					"systemmsgs", 
					values,
					"_id=" + systemmsg_id
							+ (!TextUtils.isEmpty(where) ? " and (" + where
									+ ")" : ""), wh);
			break;
			
		default:
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		
		// Notifies the URI as given, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
