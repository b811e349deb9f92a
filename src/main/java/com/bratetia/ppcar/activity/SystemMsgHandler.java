/*
 * Passes system messages from SystemMsgReceiver to ChatSystemMsgActivity. Code 0 hands the
 * five-string array to addMessage, and other codes are ignored.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

class SystemMsgHandler extends Handler {
	final ChatSystemMsgActivity activity;

	SystemMsgHandler(ChatSystemMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String[] message = (String[]) msg.obj;
			activity.addMessage(message);
			break;
		default:
			break;
		}
	}
}
