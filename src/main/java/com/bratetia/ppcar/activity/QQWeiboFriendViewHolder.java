/*
 * Caches the views of one friend list row so that recycled rows skip the findViewById lookups.
 */
package com.bratetia.ppcar.activity;

import android.widget.ImageView;
import android.widget.TextView;

class QQWeiboFriendViewHolder
{
    final QQWeiboFriendAdapter adapter;

    QQWeiboFriendViewHolder(QQWeiboFriendAdapter host)
    {
        adapter = host;
    }

    ImageView avatar;
    TextView nameText;
    TextView subtitleText;
    public ImageView inviteButton;
}
