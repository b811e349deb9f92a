/*
 * Invite-button handler for one QQ Weibo row. It looks up the WeiboFriend at the position captured
 * at bind time and opens QQWeiboInvition with that friend's user name under the extra key
 * user_name.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class InviteQQClickListener implements View.OnClickListener {
	final int position;
	final InviteQQFriendAdapter adapter;

	InviteQQClickListener(InviteQQFriendAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String userName=((WeiboFriend) adapter
				.getItem(position)).getUserName();
		Intent intent=new Intent(adapter.activity,QQWeiboInvition.class);
		intent.putExtra("user_name", userName);
		adapter.activity.startActivity(intent);
	}
}
