package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.AdapterView;

// This class handles list item click events.
class ListItemClickListener implements AdapterView.OnItemClickListener 
{
	MainDisplayFragment fragment;
    int selectedPosition;
    
    ListItemClickListener(MainDisplayFragment fragment) {
    	this.fragment = fragment;
    	selectedPosition = -1;
    }

    /*
     * 此方法为EventList中用户点击单项后的响应函数。
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Row views must carry an EventViewHolder tag. Both listeners are rebound on every click
        // so they use this row's current position.
        final EventViewHolder holder = (EventViewHolder) view.getTag();
        
        // Set favorite event handler
        holder.actionView.setOnClickListener(
                new FavoriteClickListener(fragment, position));
        // Set end event handler
        holder.footerView.setOnClickListener(new EndEventClickListener(
        		fragment, position));
        
        // Select the clicked item and keep it in view at the list edges.
        fragment.adapter.toggleExpanded(position);
        // An item clicked at either visible edge is scrolled to, bringing a partly hidden edge row
        // fully into view.
        if (fragment.listView.getLastVisiblePosition() == position) {
        	fragment.listView.smoothScrollToPosition(fragment.listView.getLastVisiblePosition());
        }
        if (fragment.listView.getFirstVisiblePosition() == position) {
        	fragment.listView.smoothScrollToPosition(fragment.listView.getFirstVisiblePosition());
        }
    }
}
