/*
 * Opens a friend's profile page when a message with what 0 reaches this handler on the main
 * thread, using the BaseRecord carried in the message's obj.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.model.BaseRecord;

class AddFriendHandler extends Handler
{
    final AddPPFriendActivity activity;

    AddFriendHandler(AddPPFriendActivity host)
    {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 0:
            {
                BaseRecord obj = (BaseRecord) msg.obj;
                Intent intent = new Intent(activity, ViewProfileInfoActivity.class);
                // The record's status value is reused as the user id and passed as a string extra
                // under "userid".
                intent.putExtra("userid", Integer.toString(obj.getStatus()));
                activity.startActivity(intent);
            }
            break;
        }
    }
}
