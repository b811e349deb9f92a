/*
 * Handles taps on chat list rows, reading the tapped UserProfile from the activity's chatList by
 * position. In normal mode a tap clears the row's unread count and opens the conversation, or the
 * system message screen for the system chat. In edit mode it toggles the row's selection and keeps
 * the fragment's selectedItems list in step.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.activity.ChatSystemMsgActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;

import java.util.ArrayList;

class ChatListItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListFragment fragment;

    ChatListItemClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        UserProfile profile = (UserProfile) fragment.activity.chatList.get(position);
        if (!profile.isEditMode()) { // 如果不是"编辑模式"
            profile.setUnreadCount(0);
            fragment.markChatRead(profile.getUserCode());
            Intent intent;
            Bundle bundle;
            if (!profile.isSystemChat()) {
                // Unread state is cleared before this check, so it stays cleared even when the
                // profile dialog is shown instead of the chat.
                if (AppConfig.getInstance().isProfileIncomplete())
                    PPCarBMapApiApp.showPerfectProfileDialog(fragment.activity);
                else {
                    intent = new Intent(fragment.activity, ChatMsgActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("userCode", profile.getUserCode());
                    bundle.putBoolean("isFriend", profile.isFriend());
                    bundle.putString("nickname", profile.getNickname());
                    intent.putExtras(bundle);
                    // Request code 7 identifies this launch in the activity's onActivityResult.
                    fragment.activity.startActivityForResult(intent, 7);
                }
            } else {
                intent = new Intent(fragment.activity, ChatSystemMsgActivity.class);
                fragment.activity.startActivity(intent);
            }
        } else {
            // selectedItems is null whenever nothing is selected: it is created on the first
            // toggle and dropped again below once emptied, and ClearSelectionClickListener tests
            // it for null.
            if (fragment.selectedItems == null)
                fragment.selectedItems = new ArrayList();
            profile = (UserProfile) fragment.activity.chatList.get(position);
            // Row 0 can never be selected, but the adapter is still refreshed.
            if (position != 0) {
                profile.toggleChecked();
                // Newly checked rows are inserted at the front, so the list holds the most recent
                // selection first.
                if (profile.isChecked())
                    fragment.selectedItems.add(0, profile);
                else {
                    fragment.selectedItems.remove(profile);
                    if (fragment.selectedItems.size() == 0) // 选择列表为空的话，将列表丢弃
                        fragment.selectedItems = null;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
