/*
 * Relays a user_login broadcast to the black-list screen as handler message 3 carrying the
 * device_token extra. Broadcasts of any other type are ignored.
 */
package com.bratetia.ppcar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class LoginReceiver extends BroadcastReceiver {
	final BlackListActivity activity;

	LoginReceiver(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Both the extras bundle and its type entry must be present; a broadcast missing either
		// throws here.
		String type = bundle.getString("type");

		if (type.equals("user_login")) {
			String string = bundle.getString("device_token");
			Message message = activity.handler.obtainMessage(3);
			message.obj = string;
			activity.handler.sendMessage(message);
		}
	}
}
