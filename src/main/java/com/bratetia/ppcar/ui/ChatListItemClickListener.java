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
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        UserProfile obj = (UserProfile) fragment.activity.chatList.get(i);
        if (!obj.isEditMode()) { // 如果不是"编辑模式"
            obj.setUnreadCount(0);
            fragment.markChatRead(obj.getUserCode());
            Intent intent;
            Bundle bundle;
            if (!obj.isSystemChat()) {
                if (AppConfig.getInstance().isProfileIncomplete())
                    PPCarBMapApiApp.showPerfectProfileDialog(fragment.activity);
                else {
                    intent = new Intent(fragment.activity, ChatMsgActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("userCode", obj.getUserCode());
                    bundle.putBoolean("isFriend", obj.isFriend());
                    bundle.putString("nickname", obj.getNickname());
                    intent.putExtras(bundle);
                    fragment.activity.startActivityForResult(intent, 7);
                }
            } else {
                intent = new Intent(fragment.activity, ChatSystemMsgActivity.class);
                fragment.activity.startActivity(intent);
            }
        } else {
            if (fragment.selectedItems == null)
                fragment.selectedItems = new ArrayList();
            obj = (UserProfile) fragment.activity.chatList.get(i);
            if (i != 0) {
                obj.toggleChecked();
                if (obj.isChecked())
                    fragment.selectedItems.add(0, obj);
                else {
                    fragment.selectedItems.remove(obj);
                    if (fragment.selectedItems.size() == 0) // 选择列表为空的话，将列表丢弃
                        fragment.selectedItems = null;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
