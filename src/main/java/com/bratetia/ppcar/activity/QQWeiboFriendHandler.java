/*
 * Handles friend list messages on the main thread. These are toasts for results, changes to the
 * stored friend count when a friend is added (6) or removed (9), and pages of loaded contacts (2).
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

class QQWeiboFriendHandler extends Handler
{
    final QQWeiboFriendActivity activity;

    QQWeiboFriendHandler(QQWeiboFriendActivity host)
    {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 5:
                // The toast shows only when arg1 is 0.
                if (msg.arg1 == 0)
                {
                    activity.showToast(msg.obj.toString());
                }
                break;

            case 6:
                Bundle bundle = msg.getData();
                // After an add succeeds, the friend count goes up by one, and the row at the
                // bundle's position is updated with the new code and relation.
                int frd_count = AppConfig.getInstance().getFriendCount() + 1;
                AppConfig.getInstance().setFriendCount(frd_count);
                activity.setFriendName(bundle.getInt("position"),
                                       bundle.getString("friend_code"),
                                       bundle.getString("relation"));
                break;

            case 7:
                activity.showToast(msg.obj.toString());
                break;

            case 8:
                if (msg.arg1 == 0)
                {
                    activity.showErrorToast(msg.obj.toString());
                }
                break;

            case 9:
                bundle = msg.getData();
                // After a removal, the friend count goes down by one, and the row is updated the
                // same way.
                frd_count = AppConfig.getInstance().getFriendCount() - 1;
                AppConfig.getInstance().setFriendCount(frd_count);
                activity.setFriendName(bundle.getInt("position"),
                                       bundle.getString("friend_code"),
                                       bundle.getString("relation"));
                break;
            case 10:
                activity.showErrorToast(msg.obj.toString());
                break;

            case 2:
                // A page of contacts is appended to the friends list, and the adapter is
                // refreshed.
                List<ContactInfo> list = (ArrayList<ContactInfo>) msg.obj;
                if (list.size() > 0)
                {
                    activity.friends.addAll(list);
                    activity.adapter.notifyDataSetChanged();
                    // A full page of 16 or more with a nonzero arg2 means more may follow; for
                    // example, 16 items with arg2 3 calls onLoadComplete and saves page 3, while
                    // 10 items calls onAllLoaded.
                    if (list.size() >= 16 && msg.arg2 != 0)
                    {
                        activity.listView.onLoadComplete();
                    }
                    else
                    {
                        activity.listView.onAllLoaded();
                    }
                    // arg2 is kept as the page index for the next loadFriends call.
                    activity.pageIndex = msg.arg2;
                }
                else
                {
                    // An empty page ends loading and leaves pageIndex unchanged.
                    activity.listView.onAllLoaded();
                }
                break;
        }
    }
}
