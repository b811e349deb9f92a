/*
 * Caches the name, avatar and invite-button views of one QQ friend row for reuse by
 * InviteQQFriendAdapter.
 */
package com.bratetia.ppcar.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class InviteQQViewHolder {
	final InviteQQFriendAdapter adapter;
	TextView nameText;
	ImageView avatarView;
	Button inviteButton;

	InviteQQViewHolder(InviteQQFriendAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
