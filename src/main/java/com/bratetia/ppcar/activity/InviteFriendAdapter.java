/*
 * List adapter for the invite screen, where each row shows a contact's avatar, a bold name and an
 * invite button. Rows are recycled through a view holder stored in each row view's tag. Every bind
 * sets the avatar to the current contact's URL and attaches a new click listener for the row's
 * position.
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
import com.bratetia.ppcar.model.ContactInfo;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

import java.util.List;

class InviteFriendAdapter extends BaseAdapter {

	final InviteSinaWeiFriendActivity activity;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements getView casts to ContactInfo.
	 */
	private List items;

	public InviteFriendAdapter(InviteSinaWeiFriendActivity activity, Context ctx, List items) {
		this.activity = activity;
		inflater = LayoutInflater.from(ctx);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InviteViewHolder holder = null;
		// A null convertView means a new row must be inflated and its views looked up. Otherwise
		// the stored holder is reused and only the data is rebound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invite_sina_weibo_friend_list_item, null);
			holder = new InviteViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.person_img);
			holder.inviteButton = (Button) convertView.findViewById(R.id.invite_btn);

			holder.nameText.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}

		ContactInfo contact = (ContactInfo) items.get(position);
		// The avatar view's tag and the TagCheckedImageCallback both receive this URL. Because the
		// tag is replaced on every bind, a recycled row always carries the URL of the contact it
		// currently shows.
		holder.avatarView.setTag(contact.getHeadUrl());
		holder.avatarView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(contact.getHeadUrl(),
				new TagCheckedImageCallback(holder.avatarView, contact.getHeadUrl()), null));

		holder.nameText.setText(contact.getName());

		// A new listener on each bind ties the button to this row's current position rather than a
		// recycled one.
		holder.inviteButton.setOnClickListener(new InviteFriendRowClickListener(this, position));

		return convertView;
	}

}
