/*
 * Opens the chat screen for the sponsor of one event in fragment.eventList, or shows the
 * profile-completion dialog instead. The event is looked up by position only when clicked, so the
 * list must still hold it then. MapMessageHandler binds position 0 and PhotoClickListener binds
 * the tapped index.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;

class ChatClickListener implements View.OnClickListener
{
	final MainMapFragment fragment;
	int position;

	public ChatClickListener(MainMapFragment frag, int position)
	{
		this.fragment = frag;
		this.position = position;
	}

	/**
	 * position indexes fragment.eventList when clicked. When isProfileIncomplete() is true, the profile dialog
	 * is shown and no chat opens. isFriend is false only when getRelation() equals "0".
	 */
	public void onClick(View v)
	{
		if (AppConfig.getInstance().isProfileIncomplete())
		{
			PPCarBMapApiApp.showPerfectProfileDialog(fragment.activity);
		}
		else
		{
			Intent intent = new Intent(fragment.activity, ChatMsgActivity.class);
			WorkEvent event = fragment.eventList.get(position);
			Bundle bundleUser = new Bundle();
			bundleUser.putInt("userCode", event.getSponsorCode());
			if (event.getRelation().equals("0"))
			{
				bundleUser.putBoolean("isFriend", false);
			}
			else
			{
				bundleUser.putBoolean("isFriend", true);
			}
			bundleUser.putString("nickname", event.getNickname());

			Log.e("chat", "envent.sponsor=" + event.getSponsorCode());
			intent.putExtras(bundleUser);
			// Request code 7 is what fragment.activity's result callback receives, which lets it
			// tell a return from this chat screen apart from other started screens.
			fragment.activity.startActivityForResult(intent, 7);
		}
	}
}
