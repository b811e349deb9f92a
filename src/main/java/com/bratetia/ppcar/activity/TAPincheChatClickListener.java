/*
 * Opens ChatMsgActivity for the sponsor of one list row, passing user code, friend flag and
 * nickname in a bundle; the result returns to TAPincheActivity under its chatRequestCode.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;

class TAPincheChatClickListener implements View.OnClickListener {

	final TAPincheActivity activity;

	int position;

	public TAPincheChatClickListener(TAPincheActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// Clicks on a view that is not shown are ignored.
		if (v.isShown()) {
			// The intent is built on the static TAPincheActivity.context, while the launch goes
			// through the activity instance.
			Intent intent = new Intent(TAPincheActivity.context,
					ChatMsgActivity.class);

			WorkEvent tmpMapData = (WorkEvent) activity.adapter
					.getItem(position);
			Bundle bundle = new Bundle();
			// The user code comes from getSponsorCode. Friend status comes from getRelation, where "0"
			// means not a friend.
			bundle.putInt("userCode", tmpMapData.getSponsorCode());

			if (tmpMapData.getRelation().equals("0")) {
				// Any relation other than "0", including an empty string, sets isFriend to true.
				bundle.putBoolean("isFriend", false);
			} else {
				bundle.putBoolean("isFriend", true);
			}

			bundle.putString("nickname", tmpMapData.getNickname());

			intent.putExtras(bundle);

			activity.startActivityForResult(intent, activity.chatRequestCode);
		}
	}

}
