/*
 * On a row tap, wires that row's detail, chat and cancel buttons to new listeners for its
 * position, marks the row selected in the adapter, and scrolls when the row sits at the first or
 * last visible position.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.ui.MatchViewHolder;

class TAPincheItemClickListener implements AdapterView.OnItemClickListener {

	final TAPincheActivity activity;

	TAPincheItemClickListener(TAPincheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions outside the items list are ignored before the view tag is read.
		if (position < 0 || position >= activity.items.size()) {
			return;
		}

		// The row view's tag must be a MatchViewHolder.
		MatchViewHolder viewHolder = ((MatchViewHolder) view.getTag());

		WorkEvent tmpMapData = (WorkEvent) activity.adapter.getItem(position);

		viewHolder.detailView
				.setOnClickListener(new TAPincheDetailClickListener(activity,
						position));
		viewHolder.chatView.setOnClickListener(new TAPincheChatClickListener(
				activity, position));
		viewHolder.cancelView
				.setOnClickListener(new TAPincheCancelClickListener(activity,
						position, tmpMapData.getEventCode(), tmpMapData
								.getIsFavorite()));

		activity.adapter.selectItem(position);
		
		// A tap on the last visible row scrolls the list to that row.
		if (activity.listView.getLastVisiblePosition() == position) {
			activity.listView
			.smoothScrollToPosition(activity.listView.getLastVisiblePosition());
		}

		if (activity.listView.getFirstVisiblePosition() == position) {
			activity.listView
			.smoothScrollToPosition(activity.listView
					.getFirstVisiblePosition());
		}
		
		
	}

}
