/*
 * Plain holder of public view references for one chat row; its fields are set and read directly,
 * with no accessors or logic.
 */
package com.bratetia.ppcar.ui;

import android.widget.ImageView;
import android.widget.TextView;

// 这里缓存的是每个聊天列表项里面的控件对象
class ChatListViewHolder {
    public ImageView userHead;   // 用户头像
    public TextView userName;    // 用户的昵称
    public TextView lastMsg;
    public TextView lastMsgTime; // 最后一条消息的时间
    public TextView unreadCount; // 未读消息的数量
    public ImageView selectedBox;
    public ImageView pinyouIcon;
}
