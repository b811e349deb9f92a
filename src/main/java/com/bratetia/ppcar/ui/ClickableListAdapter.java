/*
 * Takes the rows built by BaseListAdapter and makes the profile view in each one open
 * ProfileClickListener for that row's position.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ClickableListAdapter extends BaseListAdapter {

	public ClickableListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		MatchViewHolder holder = (MatchViewHolder)view.getTag();
		// A view without a holder tag is returned unchanged.
		if (holder != null) {
			holder.profileView.setClickable(true);
			// A fresh listener is set on each bind because a recycled view's position changes.
			holder.profileView.setOnClickListener(new ProfileClickListener(this, position));
		}
		return view;
	}
}
