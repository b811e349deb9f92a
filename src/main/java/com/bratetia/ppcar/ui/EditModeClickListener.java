/*
 * Switches the chat list into edit mode: the first header button becomes cancel, the second is
 * shown as the finish button, the third is hidden, and ready is set true before
 * setAllChecked(true).
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import com.bratetia.ppcar.R;

// 编辑模式
class EditModeClickListener implements View.OnClickListener {
    final ChatListFragment fragment;

    EditModeClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.headerButton1.setText(R.string.cancel);
        fragment.activity.headerButton2.setText("完成");
        fragment.activity.headerButton2.setVisibility(View.VISIBLE);
        fragment.activity.headerButton3.setVisibility(View.GONE);
        fragment.ready = true;
        fragment.setAllChecked(fragment.ready);
    }
}
