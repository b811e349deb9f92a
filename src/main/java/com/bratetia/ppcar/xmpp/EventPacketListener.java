/*
 * Decodes normal-type XMPP messages whose body is a JSON object and turns each one into a service
 * broadcast. The "type" key picks a branch. That branch copies its keys into the shared service
 * fields and then calls broadcastMessage with an action naming the event. The fields are cleared
 * first, so no value from an earlier message leaks into the new broadcast.
 */
package com.bratetia.ppcar.xmpp;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;
import org.json.JSONTokener;

class EventPacketListener implements PacketListener {
	final XmppLoginTask task;
	EventPacketListener(XmppLoginTask task) {
		this.task = task;
	}

	@Override
	public void processPacket(Packet packet) {
		Message message = (Message) packet;
		try {
			// A body that is not JSON, or whose first value is not an object, throws here or at
			// the cast. It then lands in the catch below without touching the service fields.
			JSONTokener reader = new JSONTokener(message.getBody());
			JSONObject returnValue = (JSONObject) reader.nextValue();
			String messageType = returnValue.getString("type");
			// Clearing happens after "type" is read. A later missing key therefore leaves the
			// fields half filled and skips the broadcast, and an unknown type clears the fields
			// and broadcasts nothing.
			task.service.clearMessageFields();

			if (messageType.equals("user_talk")) {
				// A message_type of "chat" broadcasts "chat". Any other value also needs longitude
				// and latitude and broadcasts "position".
				if (returnValue.getString("message_type").equals("chat")) {
					task.service.fromUser = returnValue.getString("usercode");
					task.service.messageContent = returnValue
							.getString("content");
					task.service.time = returnValue.getString("created_at");
					task.service.photoUrl = returnValue
							.getString("photo_thumbnail_url");
					task.service
							.broadcastMessage("chat");
				} else {
					task.service.fromUser = returnValue.getString("usercode");
					task.service.messageContent = returnValue
							.getString("content");
					task.service.time = returnValue.getString("created_at");
					task.service.photoUrl = returnValue
							.getString("photo_thumbnail_url");
					task.service.longitude = returnValue.getString("longitude");
					task.service.latitude = returnValue.getString("latitude");
					task.service.broadcastMessage("position");
				}
			} else if (messageType.equals("user_login")) {
				task.service.fromUser = returnValue.getString("usercode");
				task.service.messageContent = returnValue.getString("title");
				task.service.time = returnValue.getString("created_at");
				task.service.hash = returnValue.getString("hash");
				task.service.deviceToken = returnValue
						.getString("device_token");
				task.service.broadcastMessage("user_login");
			} else if (messageType.equals("add_friend")) {
				task.service.fromUser = returnValue.getString("friend_code");
				task.service.time = returnValue.getString("created_at");
				task.service.nickname = returnValue.getString("nickname");
				task.service.messageContent = returnValue.getString("title");
				task.service.photoUrl = returnValue
						.getString("photo_thumbnail_url");
				task.service.broadcastMessage("add_friend");
			} else if (messageType.equals("owner_finish_event")) {
				task.service.messageContent = returnValue.getString("title");
				task.service.time = returnValue.getString("created_at");
				task.service.eventCode = returnValue.getString("event_code");
				task.service.broadcastMessage("owner_finish_event");
			} else if (messageType.equals("recommend_events")) {
				task.service.messageContent = returnValue.getString("title");
				task.service.time = returnValue.getString("created_at");
				task.service.eventCode = returnValue.getString("event_code");
				task.service.broadcastMessage("recommend_events");
			} else if (messageType.equals("register")) {
				task.service.messageContent = returnValue.getString("title");
				task.service.extraValue = returnValue.getString("friend_code");
				task.service.fromUser = task.service.extraValue;
				task.service.photoUrl = returnValue
						.getString("photo_thumbnail_url");
				task.service.time = returnValue.getString("created_at");
				task.service.broadcastMessage("register");
			}
		}
		catch (Exception e) {
			// Each getString throws JSONException when its key is absent, so a branch broadcasts
			// only when all of its keys are present.
			Log.e("DEV_XMPP", "json parse failed=" + e.getLocalizedMessage());
		}
	}
}
