/*
 * Opens a chat with the sponsor of the event at a fixed list position by handing its sponsor code,
 * friend flag and nickname to the adapter's openChat.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;

class EventItemChatClickListener implements View.OnClickListener {
    final EventListItemAdapter adapter;
    int position;

    public EventItemChatClickListener(final EventListItemAdapter adapter,
                              final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (v.isShown()) {
            // The item is read at click time, so it is whatever now sits at the position captured
            // when the row was bound.
            WorkEvent item = (WorkEvent) adapter.items.get(position);
            int userCode = item.getSponsorCode();
            // Any relation other than "0" counts as a friend.
            boolean isFriend = !item.getRelation().equals("0");
            String nickname = item.getNickname();
            adapter.openChat(userCode, isFriend, nickname);
        }
    }
}
