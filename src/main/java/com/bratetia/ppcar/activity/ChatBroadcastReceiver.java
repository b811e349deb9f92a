/*
 * Receives chat broadcasts and keeps only those sent by the user whose code equals the activity's
 * peerUserCode. It copies the extras into a String array and posts it to the activity's handler:
 * what 4 for "chat" and what 6 for "position". The handler then does the UI work on its own
 * thread, and other types or senders are ignored.
 */
package com.bratetia.ppcar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class ChatBroadcastReceiver extends BroadcastReceiver
{
	final ChatMsgActivity activity;
	
	ChatBroadcastReceiver(final ChatMsgActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		String type = bundle.getString("type");
		int userCode = bundle.getInt("userCode");
		String userPhotoUrl = null;
		String content = bundle.getString("content");
		String time = bundle.getString("time");
		
		if (type.equals("chat"))
		{
			// The photo URL is read only inside a known type, so it stays null for broadcasts that
			// are neither chat nor position.
			userPhotoUrl = bundle.getString("photourl");
			if (userCode == activity.peerUserCode)
			{
				Message msg = activity.handler.obtainMessage(4);
				// Array order is content, time, photo URL, then "0", and ChatHandler passes the
				// array unchanged to addReceivedMessage.
				msg.obj = new String [] {content, time, userPhotoUrl,
						Integer.toString(0)};
				activity.handler.sendMessage(msg);
			}
		}
		else if(type.equals("position"))
		{
			// The message is obtained before the sender check; when the codes differ it is never
			// sent.
			Message msg = activity.handler.obtainMessage(6);
			userPhotoUrl = bundle.getString("photourl");
			String lon = bundle.getString("longitude");
			String lat = bundle.getString("latitude");
			if(userCode == activity.peerUserCode)
			{
				// Position arrays put longitude and latitude between the photo URL and the
				// trailing "0".
				msg.obj = new String [] {content, time, userPhotoUrl,
						lon, lat, Integer.toString(0)};
				activity.handler.sendMessage(msg);
			}
		}
	}
}
