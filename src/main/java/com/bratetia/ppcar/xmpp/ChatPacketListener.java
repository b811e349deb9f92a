/*
 * Copies each chat-type XMPP message's body and sender into the shared service fields, then
 * broadcasts "chat".
 */
package com.bratetia.ppcar.xmpp;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class ChatPacketListener implements PacketListener {
	final XmppLoginTask task;
	ChatPacketListener(XmppLoginTask task) {
		this.task = task;
	}

	@Override
	public void processPacket(Packet packet) {
		Message message = (Message) packet;
		// Clearing comes before the null check, so a packet with no body still wipes the earlier
		// values but broadcasts nothing.
		task.service.clearMessageFields();
		task.service.messageContent = message.getBody();
		if (task.service.messageContent != null) {
			Log.e("DEV_XMPP", "chat body=" + task.service.messageContent);
			task.service.fromUser = message.getFrom();
			Log.e("DEV_XMPP", "chat from = " + task.service.fromUser);
			task.service.broadcastMessage("chat");
		}
	}
}
