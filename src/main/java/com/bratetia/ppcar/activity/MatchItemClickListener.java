/*
 * On a row tap, rebinds the row's detail, chat and cancel buttons to listeners for that position
 * and marks the row selected in the adapter. It scrolls when the row is the first or last visible
 * one.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.ui.MatchViewHolder;

class MatchItemClickListener implements AdapterView.OnItemClickListener
{
	final PincheMatchActivity activity;
	
	MatchItemClickListener(PincheMatchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions outside the matches list are dropped before the adapter is read.
		if (position < 0 || position >= activity.matches.size())
			return;

		// The row view's tag must be a MatchViewHolder, or the cast throws.
		MatchViewHolder holder = (MatchViewHolder) view.getTag();
		
		WorkEvent item = (WorkEvent) activity.adapter.getItem(position);
		holder.detailView.setOnClickListener(new EventDetailOpenListener(activity, position));
		holder.chatView.setOnClickListener(new ChatClickListener(activity, position));
		// The event code and favourite status are captured now, but CancelJoinClickListener reads
		// the favourite flag again when clicked.
		holder.cancelView.setOnClickListener(new CancelJoinClickListener(activity, position, item.getEventCode(), item.getIsFavorite()));

		activity.adapter.selectItem(position);

      // smoothScrollToPosition on an edge row brings a partly cut-off row fully into view.
      if(activity.listView.getLastVisiblePosition() == position){
      	activity.listView.smoothScrollToPosition(activity.listView.getLastVisiblePosition());
      }
      
      if(activity.listView.getFirstVisiblePosition() == position){
      	activity.listView.smoothScrollToPosition(activity.listView.getFirstVisiblePosition());
      }
	}
}
