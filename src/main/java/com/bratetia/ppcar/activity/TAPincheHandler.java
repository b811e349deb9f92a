/*
 * Dispatches results of TAPincheActivity's work to activity callbacks by message code. Codes 4, 5
 * and 7 forward list loads; 12 to 17 forward deletion and binding outcomes; 0, 2 and 3 handle the
 * progress dialog and a failed pull-down refresh.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.ui.UserProfile;

import java.util.ArrayList;

/**
 * 处理顺风车事件列表界面的消息<br>
 * 
 */
class TAPincheHandler extends Handler {

	final TAPincheActivity activity;

	TAPincheHandler(TAPincheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Code 0 dismisses the dialog only when arg1 is 0; any other arg1 is ignored.
			if (msg.arg1 == 0) {
				activity.progressDialog.dismiss();
			}
			break;
		case 1:
			// msg.obj must be an ArrayList of list items; they are appended to items and the
			// adapter is told to redraw.
			ArrayList<Object> newData = (ArrayList<Object>) msg.obj;
			activity.items.addAll(newData);
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			activity.progressDialog.dismiss();
			break;
		case 3:
			if (msg.arg1 == 0) {
				activity.onFailure("下拉更新失败");
			}
			break;
		case 4:
			activity.onSuccess((ArrayList<Object>) msg.obj);
			break;
		case 5:
			activity.onFailure(msg.obj.toString());
			break;
		case 7:
			activity.onMoreDataLoaded((ArrayList<Object>) msg.obj);
			break;
		case 12:
			// Codes 12 and 15 report failure code 0 only when arg1 is 0, while 14 and 17 pass arg1
			// on as the failure code.
			if (msg.arg1 == 0) {
				activity.onFailureCommuteEventDeletion(0, msg.obj.toString());
			}
			break;
		case 13:
			// msg.obj must be an Integer row position; a null obj fails on unboxing.
			int position = (Integer) msg.obj;
			activity.onSuccessCommuteEventDeletion(position);
			break;
		case 14:
			activity.onFailureCommuteEventDeletion(msg.arg1, msg.obj.toString());
			break;
		case 15:
			if (msg.arg1 == 0) {
				activity.onFailureCommuteEventBinding(0, msg.obj.toString());
			}
			break;
		case 16:
			position = (Integer) msg.obj;
			activity.onSuccessCommuteEventBinding(position);
			break;
		case 17:
			activity.onFailureCommuteEventBinding(msg.arg1, msg.obj.toString());
			break;
		case 18: 
			// Fills a UserProfile from locationProvider in the pairing shown, for example distance
			// into setUserCode and age into setNickname, then hands it to saveUser.
			UserProfile userProfile = new UserProfile();
			userProfile.setUserCode(Integer.parseInt(Integer
					.toString(activity.locationProvider.getDistance()))); // mark distance
			userProfile.setNickname(activity.locationProvider.getAge());
			userProfile.setChatId(activity.locationProvider.getSeatCount());
			userProfile.setAge(activity.locationProvider.getUserCode()); // mark
																			  // userCode
			if (activity.locationProvider.getFriendFlag().equals("0")) {
				userProfile.setFriend(false);
			} else {
				userProfile.setFriend(true);
			}

			userProfile.setPhotoUrl(activity.locationProvider.getNickname());
			
			userProfile.setLatitude(Double.toString(activity.locationProvider.getLatitude()));
			userProfile.setLongitude(Double.toString(activity.locationProvider.getLongitude()));
			
			activity.saveUser(userProfile);
			
			break;
		default:
			break;
		}
	}

}
