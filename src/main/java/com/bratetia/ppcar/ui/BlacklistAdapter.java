/*
 * Feeds a list of UserInfo entries into list rows, each showing a nickname, an avatar, a signature
 * and a two-image selection marker. Rows are recycled through a BlacklistViewHolder kept in the
 * row's tag, so the child views are looked up only when a row is first inflated. Avatars come from
 * the shared image loader, which shows a default drawable until the download arrives.
 */
package com.bratetia.ppcar.ui;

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

import java.util.List;

public class BlacklistAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Raw list; every element must be a UserInfo, because getView casts each one.
	 */
	private List users;

	public BlacklistAdapter(Context context, List listItem) {
		this.users = listItem;
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.users.size();
	}

	public Object getItem(int position) {
		return this.users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		// The list may pass in an old row for reuse; if so, its holder is already stored in the
		// tag.
		View view = convertView;
		BlacklistViewHolder holder;
		
		if (view == null) {
			view = inflater.inflate(R.layout.blacklist_item, null);
			holder = new BlacklistViewHolder(this);
			holder.nicknameView = (TextView) view
					.findViewById(R.id.blacklist_nick);
			holder.photoView = (ImageView) view
					.findViewById(R.id.image_photo);
			holder.signatureView = (TextView) view
					.findViewById(R.id.blacklist_signature);
			holder.selectView = (ImageView) view
					.findViewById(R.id.item_selected_btn);
			holder.checkedView = (ImageView) view
					.findViewById(R.id.item_selected_btn_checked);
			view.setTag(holder);
		} else {
			holder = (BlacklistViewHolder) view.getTag();
		}

		UserInfo user = (UserInfo) users.get(position);
		holder.nicknameView.setText(user.getNickname());

		Drawable defaultAvatar = PPCarBMapApiApp.appContext.getResources()
				.getDrawable(R.drawable.mini_avatar_shadow);
		// A null or empty avatar URL skips the loader entirely and shows the default picture.
		if (user.getAvatarUrl() != null && user.getAvatarUrl().length() > 0) {
			// The URL is stored as the image view's tag so the callback can check that a recycled
			// row still shows this user before it sets the image.
			holder.photoView.setTag(user.getAvatarUrl());
			holder.photoView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
							user.getAvatarUrl(), new TagCheckedImageCallback(
									holder.photoView, user.getAvatarUrl()),
							defaultAvatar));
		} else {
			holder.photoView.setImageDrawable(defaultAvatar);
		}
		holder.signatureView.setText(user.getSignature());
		// Only selectable users show the marker, and the checked image is shown on top of it when
		// the user is selected. Otherwise both images are hidden with INVISIBLE, so they still
		// take up space in the row.
		if (user.isSelectable()) {
			holder.selectView.setVisibility(View.VISIBLE);
			if (user.isSelected()) {
				holder.checkedView.setVisibility(View.VISIBLE);
			} else {
				holder.checkedView.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.selectView.setVisibility(View.INVISIBLE);
			holder.checkedView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
