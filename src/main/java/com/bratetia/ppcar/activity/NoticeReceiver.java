/*
 * Handles MainActivity's notice broadcasts that are neither chat nor position messages. Each one
 * is stored as a system message, and a summary chat entry is saved under a fixed system profile.
 * The chat list is reloaded afterwards.
 */
package com.bratetia.ppcar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.UserProfile;

class NoticeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	NoticeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final Bundle bundle = intent.getExtras();
		final String type = bundle.getString("type");
		final int userCode = bundle.getInt("userCode");
		final String content = bundle.getString("content");
		final String time = bundle.getString("time");
		final String photoUrl = bundle.getString("photourl");

		if (!type.equals("chat") && !type.equals("position")) {
			// The fixed profile has user code 0 and the ppcar_sectory nickname, and the notice
			// time is stored in its location field.
			UserProfile profile = new UserProfile();
			profile.setLastMsg(content);
			profile.setLocation(time);
			profile.setUserCode(0);
			profile.setAge(8);
			profile.setPhotoUrl(null);
			Resources res = context.getResources();
			profile.setGender("M");
			profile.setNickname(res.getString(R.string.ppcar_sectory));

			// Only recommend_events passes an event code; every other notice type passes the photo
			// URL instead.
			if (type.equals("recommend_events")) {
				final String eventCode = bundle.getString("event_code");
				activity.insertSystemMsg(userCode, eventCode, content, time, type);
			} else {
				activity.insertSystemMsgWithPhoto(userCode, content, time, type, photoUrl);
			}
			activity.saveAttentionChat(profile);
		}
		// Also runs for chat and position broadcasts, which this receiver otherwise leaves alone.
		activity.reloadChatList();
	}
}
