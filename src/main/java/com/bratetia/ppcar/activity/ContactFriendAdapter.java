/*
 * Binds a list of ContactFriend records to list rows and reuses inflated rows through a
 * ContactViewHolder kept in each row's tag. Each bind fills the nickname, remark and avatar, picks
 * an add or delete icon from the friend's relation, and attaches a FriendItemClickListener that
 * reports the row's position to the activity.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

import java.util.List;

public class ContactFriendAdapter extends BaseAdapter {
	/**
	 * A raw list whose elements getView casts to ContactFriend, so any other element type fails
	 * when its row is bound.
	 */
	private List friends;
	final ContactsFriendActivity activity;
	private LayoutInflater mInflater;
	private Context mContext;

	public ContactFriendAdapter(ContactsFriendActivity activity, Context applicationContext, List friends) {

		this.activity = activity;
		this.friends = friends;
		mContext = applicationContext;
		mInflater = LayoutInflater.from(mContext);
	}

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
		// The position doubles as the id, so ids follow list order rather than identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewholder;
		// A row's views are looked up only once, when it is first inflated; recycled rows get the
		// cached views back from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_friends_list_item, null);
			viewholder = new ContactViewHolder(this);
			viewholder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_text);
			viewholder.avatarView = (ImageView) convertView.findViewById(R.id.contact_person_img);
			viewholder.nameText = (TextView) convertView.findViewById(R.id.contact_name_text);
			viewholder.inviteButton = (ImageView) convertView.findViewById(R.id.contact_invite_btn);
			viewholder.nameText.getPaint().setFakeBoldText(true);
			convertView.setTag(viewholder);
		}
		else {
			viewholder = (ContactViewHolder) convertView.getTag();
		}
		ContactFriend contactFriend = (ContactFriend) friends.get(position);
		viewholder.nicknameText.setText(contactFriend.getNickname());
		// The shadow drawable is passed to the image loader as its fallback argument and is shown
		// directly when the friend has no photo URL.
		Drawable avatar_drawable = PPCarBMapApiApp.appContext.getResources().getDrawable(R.drawable.mini_avatar_shadow);
		if (contactFriend.getPhotoUrl() != null && contactFriend.getPhotoUrl().length() > 0) {
			// The tag records the URL this row currently wants, which is the same URL handed to
			// TagCheckedImageCallback, and a recycled row's old tag is overwritten here.
			viewholder.avatarView.setTag(contactFriend.getPhotoUrl());
			viewholder.avatarView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(contactFriend.getPhotoUrl(),
					new TagCheckedImageCallback(viewholder.avatarView, contactFriend.getPhotoUrl()),
					avatar_drawable));
		} else {
			viewholder.avatarView.setImageDrawable(avatar_drawable);
		}
		viewholder.nameText.setText(contactFriend.getRemark());
		// Relation "0" shows the add icon, and any other value, including the empty default, shows
		// the delete icon.
		if (contactFriend.getRelation().equals("0")) {
			Drawable drawable = PPCarBMapApiApp.appContext.getResources().getDrawable(R.drawable.btn_add);
			viewholder.inviteButton.setImageDrawable(drawable);
		}
		else {
			Drawable drawable = PPCarBMapApiApp.appContext.getResources().getDrawable(R.drawable.btn_delete);
			viewholder.inviteButton.setImageDrawable(drawable);
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was inflated for.
		viewholder.inviteButton.setOnClickListener(new FriendItemClickListener(activity, position));
		return convertView;

	}

}
