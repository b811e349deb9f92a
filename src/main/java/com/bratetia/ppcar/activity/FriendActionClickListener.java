package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.model.ContactInfo;

/**
 * A city of "0" calls loadWeiboFriend; anything else calls sendInvite. Both receive the zip code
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
		if (contactInfo.getCity().equals("0"))
			this.activity.followFriend(this.position,
					contactInfo.getZipCode());
		else
			this.activity.inviteFriend(this.position,
					contactInfo.getZipCode());
	}
}
