/*
 * Opens the chat screen for the viewed user and waits for a result under activity.requestChat. The
 * user code, nickname and an isFriend flag are passed as extras. Taps on a profile whose user code
 * is 0 or less do nothing. An incomplete own profile shows the complete-profile dialog instead.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;

/**
 * 响应聊天按钮
 */
class ViewProfileChatListener implements View.OnClickListener {
	final ViewProfileInfoActivity activity;
	
	ViewProfileChatListener(ViewProfileInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 获取联系人的Usercode
		if (activity.userInfo.getUserCode() > 0) {
			// When isProfileIncomplete() is true, the complete-profile dialog opens instead of the chat.
			if (AppConfig.getInstance().isProfileIncomplete()) {
				PPCarBMapApiApp.showPerfectProfileDialog((Activity)ViewProfileInfoActivity.context);
			} else {
				Intent intent = new Intent(ViewProfileInfoActivity.context, ChatMsgActivity.class);
				Bundle extras = new Bundle();
				// 传递聊天对象的Usercode
				extras.putInt("userCode", activity.userInfo.getUserCode());
				// 判断此用户是否为好友
				if (activity.userInfo.getFriendStatus().equals("0")) {
					// Only a friend status of exactly "0" means not a friend; any other value sets
					// isFriend to true. The status must not be null here, because equals is called
					// on it.
					extras.putBoolean("isFriend", false);
				} else {
					extras.putBoolean("isFriend", true);
				}
				extras.putString("nickname", activity.userInfo.getNickname());
				intent.putExtras(extras);
				activity.startActivityForResult(intent, activity.requestChat);
			}
		}
	}
}
