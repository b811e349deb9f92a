/*
 * Handles the add-friend tap on a profile. A user with an incomplete profile gets the
 * complete-profile dialog instead. A blocked target gets an immediate failure message. Otherwise a
 * friend request runs inside a progress task.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FriendRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

/**
 * 响应加好友按钮
 */
class ViewProfileAddFriendListener implements View.OnClickListener {
	final ViewProfileInfoActivity activity;
	
	ViewProfileAddFriendListener(ViewProfileInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// When isProfileIncomplete() is true, the complete-profile dialog opens instead.
		if (AppConfig.getInstance().isProfileIncomplete()) {
			PPCarBMapApiApp.showPerfectProfileDialog((Activity)ViewProfileInfoActivity.context);
		} else {
			// A block flag of 1 skips the network entirely and posts code 4 with arg1 0, which the
			// handler shows as a toast with this error text.
			if (activity.userInfo.getBlockFlag() == 1) {
				Message msg = activity.handler.obtainMessage(4);
				msg.arg1 = 0;
				msg.obj = activity.getString(R.string.err001019002);
				activity.handler.sendMessage(msg);

			} else {
				// The unsent code 4 message is handed to the request, which ProgressAsyncTask then
				// runs. The request also gets 1012, the viewed user's code as a string, userInfo
				// and -1.
				Message msg = activity.handler.obtainMessage(4);
				ProgressAsyncTask task = new ProgressAsyncTask(activity, activity.handler, true);
				task.execute(new ApiRequest[]{ new FriendRequest(1012, msg, 
						activity, Integer.toString(activity.userInfo.getUserCode()), activity.userInfo, -1)} );
			}
		}
	}
}
