/*
 * Holds the four views of one Weibo friend row so WeiboFriendAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.bratetia.ppcar.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView avatarImage;
	TextView nameText;
	public ImageView inviteButton;
	final WeiboFriendAdapter owner;
	TextView secondaryNameText;

	ViewHolder(WeiboFriendAdapter adapter) {
		this.owner = adapter;
	}
}
