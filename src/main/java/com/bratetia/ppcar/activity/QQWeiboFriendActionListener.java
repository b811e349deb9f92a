package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.model.ContactInfo;

/**
 * Adds or removes the friend in one row, chosen by getCity.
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
        // getCity "0" gets an invite; any other value goes to checkFriend; getZipCode is passed as
        // the contact's code.
        if (info.getCity().equals("0"))
        {
            activity.inviteFriend(position, info.getZipCode());
        }
        else
        {
            activity.checkFriend(position, info.getZipCode());
        }
    }
}
