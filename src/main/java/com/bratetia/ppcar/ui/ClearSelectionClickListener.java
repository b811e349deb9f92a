/*
 * Click handler that deletes the selected chats through the fragment when any are selected. It
 * then returns the header to normal mode: the first button is relabelled, the second hidden and
 * the third shown, ready is cleared and setAllChecked(false) is called.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

// 清除已选择的未读聊天记录，回到"正常模式"
class ClearSelectionClickListener  implements View.OnClickListener {
    final ChatListFragment fragment;

    ClearSelectionClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.selectedItems != null) {
            fragment.deleteSelectedChats();
        }
        fragment.activity.headerButton1.setText("清除标记");
        fragment.activity.headerButton2.setVisibility(View.GONE);
        fragment.activity.headerButton3.setVisibility(View.VISIBLE);
        fragment.ready = false;
        fragment.setAllChecked(fragment.ready);
    }
}
