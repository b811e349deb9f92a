/*
 * Favorites-list counterpart of EventItemClickListener. On a row tap, it sets the chat button's
 * visibility from the item's data source, shows the action view and wires it to
 * CancelFavoriteClickListener for that position, then toggles the row's expansion.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.WorkEvent;

/**
 * favorite listview item selection listener
 */
class EventItemSelectListener implements AdapterView.OnItemClickListener {
    final MyEventFragment fragment;
    int lastPosition = -1;

    EventItemSelectListener(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long
            id) {
        EventViewHolder viewHolder = (EventViewHolder) v.getTag();
        //显示会话按钮
        if (((WorkEvent) this.fragment.favoriteAdapter.getItem(position))
                .getDataSource().isEmpty()) {
            viewHolder.bottomView = v.findViewById(R.id
                    .btn_evt_list_item_chat);
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        } else { //隐藏会话按钮
            viewHolder.bottomView.setVisibility(View.GONE);
        }

        viewHolder.actionView.setVisibility(View.VISIBLE);
        // Replaced on each tap so the cancel dialog acts on the row that was tapped.
        viewHolder.actionView.setOnClickListener(new
                CancelFavoriteClickListener(this.fragment, position));

        this.fragment.favoriteAdapter.toggleExpanded(position);
    }
}
