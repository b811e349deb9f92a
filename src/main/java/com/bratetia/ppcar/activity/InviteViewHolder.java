/*
 * Holds the three row views, looked up once per inflated row so later binds skip findViewById.
 */
package com.bratetia.ppcar.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class InviteViewHolder {

	final InviteFriendAdapter adapter;

	TextView nameText;
	ImageView avatarView;
	Button inviteButton;

	InviteViewHolder(InviteFriendAdapter adapter) {
		this.adapter = adapter;
	}
}
