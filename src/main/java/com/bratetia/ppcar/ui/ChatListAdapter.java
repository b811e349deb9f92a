package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    private Activity activity;

    public ChatListAdapter(Activity a, List l) {
        activity = a;
        items = l;
        inflater = LayoutInflater.from(a);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        UserProfile q = (UserProfile) items.get(index);
        ChatListViewHolder holder;

        if (view == null) {
            holder = new ChatListViewHolder();
            view = inflater.inflate(R.layout.chat_list_item, null);
            holder.userHead = (ImageView) view.findViewById(R.id.chat_list_userhead);
            holder.userName = (TextView) view.findViewById(R.id.chat_list_username);
            holder.lastMsg = (TextView) view.findViewById(R.id.chat_list_new_msg);
            holder.lastMsgTime = (TextView) view.findViewById(R.id.chat_list_new_msg_time);
            holder.unreadCount = (TextView) view.findViewById(R.id.chat_list_unread);
            holder.selectedBox = (ImageView) view.findViewById(R.id.item_selected_btn);
            holder.pinyouIcon = (ImageView) view.findViewById(R.id.chat_ispinyou);
            view.setTag(holder);
        }
        else
            holder = (ChatListViewHolder)(view.getTag());

        if (q.getPhotoUrl() != null) {
            holder.userHead.setTag(q.getPhotoUrl());
            holder.userHead.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(q.getPhotoUrl(), new TagCheckedImageCallback(holder.userHead, q.getPhotoUrl()), null));
        }
        else
            holder.userHead.setImageResource(R.drawable.ic_message_car);

        holder.userName.setText(q.getNickname());

        String postLine = q.getLastMsg();
        if (postLine.length() >= 12)
            postLine = postLine.substring(0, 12) + "...";
        holder.lastMsg.setText(postLine);

        if (index == 0)
            holder.lastMsgTime.setVisibility(View.INVISIBLE);
        else
            holder.lastMsgTime.setText(q.getLocation());

        if (q.getUnreadCount() > 0) {
            holder.unreadCount.setText(Integer.toString(q.getUnreadCount()));
            holder.unreadCount.setVisibility(View.VISIBLE);
        }
        else
            holder.unreadCount.setVisibility(View.INVISIBLE);

        // 正常模式和编辑模式的UI显示不同
        if (q.isEditMode()) {
            holder.selectedBox.setVisibility(View.VISIBLE);
            if (q.isChecked())
                holder.selectedBox.setImageResource(R.drawable.ic_check_box_on);
            else
                holder.selectedBox.setImageResource(R.drawable.frame);
        }
        else {
            holder.selectedBox.setVisibility(View.GONE);
        }

        if (q.isFriend())
            holder.pinyouIcon.setVisibility(View.VISIBLE);
        else
            holder.pinyouIcon.setVisibility(View.GONE);

        return view;
    }

}
