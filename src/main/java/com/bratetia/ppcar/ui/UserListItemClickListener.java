/*
 * Opens a chat screen for the tapped nearby user. If the current profile is incomplete, a dialog
 * asking the user to complete it is shown instead. The position indexes the activity's nearbyUsers
 * list, so that list must be in the same order as the list's adapter.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;

class UserListItemClickListener implements AdapterView.OnItemClickListener
{
	final UserListDisplayFragment fragment;
	
	UserListItemClickListener(UserListDisplayFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// 未完善资料不能聊天
		if (AppConfig.getInstance().isProfileIncomplete())
		{
			PPCarBMapApiApp.showPerfectProfileDialog(fragment.activity);
		}
		else
		{
			BaseRecord item = (BaseRecord) fragment.activity.nearbyUsers.get(position);
			// getStatus is passed on as the user code. An item whose value matches the current
			// user's opens nothing.
			if (item.getStatus() != AppConfig.getInstance().getStatus())
			{
				Intent chatMsgIntent = new Intent(fragment.activity, ChatMsgActivity.class);
				Bundle data = new Bundle();
				data.putInt("userCode", item.getStatus());
				// A friend flag of "0" means not a friend; any other value counts as a friend.
				if (item.getFriendFlag().equals("0"))
					data.putBoolean("isFriend", false);
				else
					data.putBoolean("isFriend", true);
				data.putString("nickname", item.getCode());
				chatMsgIntent.putExtras(data);
				// Request code 7 lets the activity recognise the result coming back from this chat
				// screen.
				fragment.activity.startActivityForResult(chatMsgIntent, 7);
			}
		}
	}
}
