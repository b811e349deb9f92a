/*
 * Toggles friendship with the viewed user from one button, and the button's current label decides
 * the action. An incomplete own profile gets the complete-profile dialog first. Unfollowing runs
 * the request with 1013 and reply code 5. Adding runs it with 1012 and reply code 4, which match
 * ViewProfileHandler's cases.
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
 * 响应添加好友按钮
 */
class ViewProfileFriendClickListener implements View.OnClickListener {
	final ViewProfileInfoActivity activity;
	
	ViewProfileFriendClickListener(ViewProfileInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// When isProfileIncomplete() is true, the complete-profile dialog opens instead.
		if (AppConfig.getInstance().isProfileIncomplete()) {
			PPCarBMapApiApp.showPerfectProfileDialog((Activity)ViewProfileInfoActivity.context);
		} else {
			// The label must equal the cancel_ppcar_friend string exactly for an unfollow.
			// ViewProfileHandler swaps this label after codes 0, 4 and 5, which keeps the two in
			// step.
			if (activity.getString(R.string.cancle_ppcar_friend).equals(activity.addFriendText.getText().toString())) {// 取消关注好友
				Message msg = activity.handler.obtainMessage(5);
				ProgressAsyncTask task = new ProgressAsyncTask(activity, activity.handler, true);
				task.execute(new ApiRequest[]{new FriendRequest(1013, msg, 
						activity, Integer.toString(activity.userInfo.getUserCode()), activity.userInfo, -1)});
			} else {// 添加好友
				// A blocked target gets code 4 with arg1 0 and the err001019002 text, and no
				// request is sent.
				if (activity.userInfo.getBlockFlag() == 1) {
					Message msg = activity.handler.obtainMessage(4);
					msg.arg1 = 0;
					msg.obj = activity.getString(R.string.err001019002);
					activity.handler.sendMessage(msg);

				} else {
					Message msg = activity.handler.obtainMessage(4);
					ProgressAsyncTask task = new ProgressAsyncTask(activity, activity.handler, true);
					task.execute(new ApiRequest[]{ new FriendRequest(1012, msg, 
							activity, Integer.toString(activity.userInfo.getUserCode()), activity.userInfo, -1)} );
				}
			}
		}
	}
}
