/*
 * Caches the four views of one contact row so that ContactFriendAdapter skips the findViewById
 * lookups when it recycles a row.
 */
package com.bratetia.ppcar.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {
	final ContactFriendAdapter adapter;
	public TextView nicknameText;
	public ImageView avatarView;
	
	public TextView nameText;
	public ImageView inviteButton;
	
	public ContactViewHolder(ContactFriendAdapter adapter) {
		super();
		this.adapter = adapter;
	}



}
