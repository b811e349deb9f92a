/*
 * Binds the QQ Weibo friend list to rows that show an avatar, a display name and an invite button,
 * and recycles rows through an InviteQQViewHolder stored in each row's tag. Each bind tags the
 * avatar view with the photo URL, asks the shared image loader for that drawable, and wires the
 * button to an InviteQQClickListener for the row's position.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

import java.util.List;

class InviteQQFriendAdapter extends BaseAdapter {
	final InviteQQWeiFriendActivity activity;

	InviteQQFriendAdapter(InviteQQWeiFriendActivity activit,
			Context applicationContext, List friends) {
		super();
		activity = activit;
		this.inflater = LayoutInflater.from(applicationContext);
		// The list is stored by reference without a copy, so items the caller adds to it appear
		// after notifyDataSetChanged.
		this.friends = friends;
	}

	private List friends;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteQQViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.invite_sina_weibo_friend_list_item, null);
			viewHolder = new InviteQQViewHolder(this);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			viewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.person_img);
			viewHolder.inviteButton = (Button) convertView
					.findViewById(R.id.invite_btn);
			viewHolder.nameText.getPaint().setFakeBoldText(true);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InviteQQViewHolder) convertView.getTag();
		}
		WeiboFriend weibofriendInfo = (WeiboFriend) friends
				.get(position);

		// No placeholder is used here: null goes to the loader as the fallback, and the URL is
		// used even when it is empty.
		viewHolder.avatarView.setTag(weibofriendInfo.getPhotoUrl());
		viewHolder.avatarView.setImageDrawable(PPCarBMapApiApp.imageLoader
				.getDrawable(weibofriendInfo.getPhotoUrl(), new TagCheckedImageCallback(
						viewHolder.avatarView, weibofriendInfo.getPhotoUrl()), null));
		viewHolder.nameText.setText(weibofriendInfo.getDisplayName());
		// Rebinding attaches a new listener, so a recycled button invites the friend now shown in
		// that row.
		viewHolder.inviteButton
				.setOnClickListener(new InviteQQClickListener(this, position));
		return convertView;
	}
}
