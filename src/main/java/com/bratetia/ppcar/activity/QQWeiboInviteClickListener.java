/*
 * Opens the screen for inviting QQ Weibo friends.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开好友邀请界面
 */
class QQWeiboInviteClickListener implements View.OnClickListener
{
    final QQWeiboFriendActivity activity;

    QQWeiboInviteClickListener(QQWeiboFriendActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, InviteQQWeiFriendActivity.class);
        activity.startActivity(intent);
    }

}
