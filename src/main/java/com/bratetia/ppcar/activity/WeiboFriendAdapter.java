/*
 * Binds the Weibo friend list to rows, each showing a contact's avatar, name and nickname and an
 * action icon chosen by relation. A row is inflated once and then reused through the ViewHolder
 * stored in its tag. The list given at construction is kept as is, not copied here, so changes to
 * it appear after notifyDataSetChanged. Each bind attaches a new FriendActionClickListener holding
 * the row position, and that listener reads the contact from activity.friendList rather than from
 * this adapter's list.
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
import com.bratetia.ppcar.model.ContactInfo;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

import java.util.List;

class WeiboFriendAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	final WeiboFriendActivity activity;

	public WeiboFriendAdapter(WeiboFriendActivity activity, Context context,
			List list) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// With no recycled view, the row is inflated and its views looked up once; otherwise they
		// come back from the tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.sina_weibo_friend_list_item, null);

			holder = new ViewHolder(this);
			holder.nameText = ((TextView) view.findViewById(R.id.name_text));
			holder.avatarImage = ((ImageView) view.findViewById(R.id.person_img));
			holder.inviteButton = ((ImageView) view
					.findViewById(R.id.contact_invite_btn));
			holder.secondaryNameText = ((TextView) view
					.findViewById(R.id.name_text2));
			holder.nameText.getPaint().setFakeBoldText(true);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		ContactInfo contactInfo = (ContactInfo) this.items.get(position);
		// The avatar URL is set as the view's tag and also given, with the view, to the
		// TagCheckedImageCallback for this load.
		holder.avatarImage.setTag(contactInfo.getHeadUrl());
		holder.avatarImage.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(contactInfo.getHeadUrl(),
				new TagCheckedImageCallback(holder.avatarImage, contactInfo
						.getHeadUrl()), null));
		holder.nameText.setText(contactInfo.getName());
		holder.secondaryNameText.setText(contactInfo.getNickname());

		// Relation "0" shows the add icon and any other value the delete icon, the same split
		// FriendActionClickListener uses to choose follow or invite.
		if (((ContactInfo) this.items.get(position)).getRelation().equals("0")) {
			Drawable inviteImage = PPCarBMapApiApp.appContext.getResources()
					.getDrawable(R.drawable.btn_add);
			holder.inviteButton.setImageDrawable(inviteImage);
		} else {
			Drawable deleteImage = PPCarBMapApiApp.appContext.getResources()
					.getDrawable(R.drawable.btn_delete);
			holder.inviteButton.setImageDrawable(deleteImage);
		}

		// The listener is replaced on every bind because a reused row may now sit at a different
		// position.
		holder.inviteButton.setOnClickListener(new FriendActionClickListener(
				this.activity, position));
		return view;
	}
}
