/*
 * Sends a friend add or remove and, when the reply succeeds, copies the resulting relation into
 * the local chat data and into the reply Message. buildBody writes the user code, hash, friend
 * code and location as a form body. parseResult passes the server's relation to the friend record,
 * sets the attentioned flag on the matching chat row through the content resolver, and puts
 * friend_code, relation and position into the message data.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class FriendUpdateTask extends BaseRequest {
	String friendCode;
	BaseRecord friend;
	Activity activity;
	int position;
	public FriendUpdateTask(Message msg,Activity activity,String friendCode,BaseRecord friend,int position){
		super(msg);
		this.friendCode = friendCode;
		this.friend = friend;
		this.activity = activity;
		this.position = position;
	}
	@Override
	protected boolean parseResult(JSONObject jsonObject){
		// A reply without a relation key yields "", which is passed on unchanged.
		String relation = JsonOptHelper.optString(jsonObject,"relation","");
		this.friend.setSortOrder(relation);
		
		ContentResolver contentResolver = this.activity.getContentResolver();
		Cursor contentCursor = null;
		// The same two arguments pick the row for both the query and the update: the current
		// user's code and this friend's code.
		String[] args = new String[] { 
				Integer.toString((AppConfig.getInstance()).getUserCode()),
				this.friendCode };
		try
	    {
			contentCursor = contentResolver.query(
	        ChatMsgProvider.CHATS_URI, MainActivity.columns,
	        "usercode=? and friendcode=?", args, null);
	    // Only an existing row is updated; when the query finds nothing, no chat row is inserted.
	    if ((contentCursor != null) && (contentCursor.moveToFirst()))
	    {
	      ContentValues values = new ContentValues();
	      // A relation of "0" clears attentioned, and any other value, including "", sets it to 1.
	      if (this.friend.getRelation().equals("0")){
	    	  values.put("attentioned", 0);
	      }else{
	    	  values.put("attentioned", 1);
	      }
	      
	      contentResolver.update(ChatMsgProvider.CHATS_URI, values,
	        "usercode=? and friendcode=?", args);
	    }
	    }
		finally
	    {
	      // The cursor is closed in finally, so it is released even if the update throws.
	      if (contentCursor != null){
	    	  contentCursor.close();
	      }
	    }
		// The position given at construction is returned unchanged, next to the friend code and
		// relation.
		Bundle b = new Bundle();
		b.putString("friend_code", this.friendCode);
		b.putString("relation", this.friend.getRelation());
		b.putInt("position", this.position);
		this.message.setData(b);
		return true;
	}

	@Override
	@SneakyThrows
	protected String buildBody(DataOutputStream dataOutputStream)
	{
		AppConfig config = AppConfig.getInstance();
		StringBuffer sb = new StringBuffer();
		sb.append("user_code=").append(Integer.toString(config.getUserCode()))
				.append("&");
		sb.append("hash=").append(config.getHash()).append("&");
		// friend_code and the coordinates are appended as plain text, with no URL encoding.
		sb.append("friend_code=").append(this.friendCode).append("&");
		sb.append("longitude=").append(config.getLongitude()).append("&");
		sb.append("latitude=").append(config.getLatitude());
		

		if (dataOutputStream != null)
		{
			try
			{
				dataOutputStream.write(sb.toString().getBytes(
						Charset.forName("utf-8")));
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		return sb.toString();
	}
}
