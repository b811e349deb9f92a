/*
 * Timer task that checks the topmost running task. Once its top activity belongs to the app's own
 * package, it cancels the receiver's timer and broadcasts the login message.
 */
package com.bratetia.ppcar.xmpp;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;
import java.util.TimerTask;

class ForegroundChecker extends TimerTask {
	final NotificationReceiver receiver;

	ForegroundChecker(NotificationReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void run() {
		ActivityManager manager = (ActivityManager) receiver.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = manager.getRunningTasks(2);
		if (!tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equals("com.bratetia.ppcar")) {
			// Cancelling the timer stops further checks, so the login broadcast fires once per
			// timer.
			receiver.timer.cancel();
			receiver.broadcastLoginMessage();
		}

	}

}
