package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.model.ContactInfo;

/**
 * Adds or removes the friend in one row, chosen by getRelation.
 */
class QQWeiboFriendActionListener implements View.OnClickListener
{
    final QQWeiboFriendActivity activity;
    int position;

    public QQWeiboFriendActionListener(QQWeiboFriendActivity host, int pos)
    {
        activity = host;
        position = pos;
    }

    @Override
    public void onClick(View v)
    {
        ContactInfo info = activity.friends.get(position);
        // getRelation "0" gets an invite; any other value goes to checkFriend; getUserCode is passed as
        // the contact's code.
        if (info.getRelation().equals("0"))
        {
            activity.inviteFriend(position, info.getUserCode());
        }
        else
        {
            activity.checkFriend(position, info.getUserCode());
        }
    }
}
