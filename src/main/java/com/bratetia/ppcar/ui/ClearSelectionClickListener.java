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
        fragment.activity.clearMarkButton.setText("清除标记");
        fragment.activity.finishButton.setVisibility(View.GONE);
        fragment.activity.editButton.setVisibility(View.VISIBLE);
        fragment.ready = false;
        fragment.setAllChecked(fragment.ready);
    }
}
