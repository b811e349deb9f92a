/*
 * Binds contact rows from the item list to recycled list item views. Each row shows an avatar
 * loaded through the shared image loader, the name, the nickname, and an add or delete button
 * chosen by the relation. A fresh click listener is attached on every bind, so a recycled row acts
 * on its current position.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.ContactInfo;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

import java.util.List;

/**
 * 好友列表适配器
 */
class QQWeiboFriendAdapter extends BaseAdapter
{
    final QQWeiboFriendActivity activity;
    private LayoutInflater inflater;
    /**
     * A raw List whose elements are cast to ContactInfo in getView.
     */
    private List items;

    public QQWeiboFriendAdapter(QQWeiboFriendActivity host, Context context, List items)
    {
        activity = host;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // Positions double as ids, so ids are not stable if the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        QQWeiboFriendViewHolder holder;
        // A new view is inflated only when there is none to recycle; otherwise the holder stored
        // in the tag saves the findViewById lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.sina_weibo_friend_list_item, null);
            holder = new QQWeiboFriendViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.avatar = (ImageView) convertView.findViewById(R.id.person_img);
            holder.inviteButton = (ImageView) convertView.findViewById(R.id.contact_invite_btn);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.name_text2);
            // Bold is set once at inflation, and recycled views keep it.
            holder.nameText.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        }
        else
        {
            holder = (QQWeiboFriendViewHolder) convertView.getTag();
        }

        ContactInfo cinfo = (ContactInfo) items.get(position);
        // 设置头像
        holder.avatar.setTag(cinfo.getHeadUrl());
        holder.avatar.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
                cinfo.getHeadUrl(), new TagCheckedImageCallback(holder.avatar, cinfo.getHeadUrl()),
                null));

        holder.nameText.setText(cinfo.getName());
        holder.subtitleText.setText(cinfo.getNickname());

        // getRelation "0" shows the add icon, anything else the delete icon, matching
        // QQWeiboFriendActionListener.
        if (((ContactInfo) items.get(position)).getRelation().equals("0"))
        {
            Drawable drawable = PPCarBMapApiApp.appContext.getResources().getDrawable(
                    R.drawable.btn_add);
            holder.inviteButton.setImageDrawable(drawable);
        }

        else
        {
            Drawable drawable = PPCarBMapApiApp.appContext.getResources().getDrawable(
                    R.drawable.btn_delete);
            holder.inviteButton.setImageDrawable(drawable);
        }

        // Replacing the listener on each bind keeps recycled rows from acting on an old position.
        holder.inviteButton.setOnClickListener(new QQWeiboFriendActionListener(activity, position));
        return convertView;
    }
}
