package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.model.ContactInfo;

/**
 * A relation of "0" calls followFriend; anything else calls inviteFriend. Both receive the user code
 * as the id. This must match the adapter's add/delete icon test.
 */
class FriendActionClickListener implements View.OnClickListener {
	int position;
	final WeiboFriendActivity activity;

	public FriendActionClickListener(WeiboFriendActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(View view) {
		ContactInfo contactInfo = (ContactInfo) this.activity.friendList
				.get(this.position);
		if (contactInfo.getRelation().equals("0"))
			this.activity.followFriend(this.position,
					contactInfo.getUserCode());
		else
			this.activity.inviteFriend(this.position,
					contactInfo.getUserCode());
	}
}
