/*
 * Handles a tap on a published-list row. The row's footer view gets a new
 * PublishedEventEndClickListener bound to the tapped position, and the adapter then toggles that
 * row's expanded state.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * event item click listener
 */
class EventItemClickListener implements AdapterView.OnItemClickListener {
    final MyEventFragment fragment;
    int lastPosition = -1;

    EventItemClickListener(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long
            id) {
        // The row's tag must be an EventViewHolder, or the cast throws.
        EventViewHolder viewHolder = (EventViewHolder) v.getTag();

        // Set again on every tap so the listener always carries the position of the current row.
        viewHolder.footerView.setOnClickListener(new
                PublishedEventEndClickListener(this.fragment, position));

        this.fragment.publishedAdapter.toggleExpanded(position);
    }
}
