/*
 * Opens ChatMsgActivity for the sponsor of a match row, passing userCode, isFriend and nickname in
 * a Bundle. The result comes back to the activity under its chatRequestCode.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;

class ChatClickListener implements View.OnClickListener
{
	final PincheMatchActivity activity;
	int position;

	public ChatClickListener(PincheMatchActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks on a view that is not currently shown are dropped.
		if(!v.isShown())
			return;
		
		Intent intent = new Intent(PincheMatchActivity.appContext, ChatMsgActivity.class);
		// The position is fixed when the listener is built, so this reads whatever the adapter
		// holds at that index now.
		WorkEvent item = (WorkEvent)activity.adapter.getItem(position);
		Bundle bdl = new Bundle();
		bdl.putInt("userCode", item.getSponsorCode());
		// getRelation "0" means not a friend. A null value throws.
		if(item.getRelation().equals("0"))
			bdl.putBoolean("isFriend", false);
		else
			bdl.putBoolean("isFriend", true);
		bdl.putString("nickname", item.getNickname());
		intent.putExtras(bdl);
		
		activity.startActivityForResult(intent, activity.chatRequestCode);
	}	
}
