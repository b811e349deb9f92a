/*
 * Click handler whose action depends on the fragment's ready flag. Outside edit mode it marks
 * every unread chat as read; in edit mode it restores the normal-mode header and clears the flag,
 * as ClearSelectionClickListener does but without deleting.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class MarkReadClickListener implements View.OnClickListener {
    final ChatListFragment fragment;

    MarkReadClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.ready) {// 清除所有聊天记录的未读标记
            for (int i = 0; i < fragment.activity.chatList.size(); ++i) {
                UserProfile q = (UserProfile) (fragment.activity.chatList.get(i));
                if (q.getUnreadCount() > 0) {
                    fragment.markChatRead(q.getUserCode());
                    q.setUnreadCount(0);
                }
            }
            // The list is refreshed once after the loop, then both the menu badge and the
            // activity's chat badge are zeroed, since no chat is left unread.
            fragment.adapter.notifyDataSetChanged();
            fragment.activity.menuFragment.setBadge("0");
            fragment.activity.setChatBadge(0);
        }
        // 退出"编辑模式"
        else {
            fragment.activity.headerButton1.setText("清除标记");
            fragment.activity.headerButton2.setVisibility(View.GONE);
            fragment.activity.headerButton3.setVisibility(View.VISIBLE);
            fragment.ready = false;
            fragment.setAllChecked(fragment.ready);
        }
    }
}
