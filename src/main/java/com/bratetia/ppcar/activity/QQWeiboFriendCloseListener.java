/*
 * Closes the friend list screen.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

/**
 * 返回按钮处理器
 */
class QQWeiboFriendCloseListener implements View.OnClickListener
{
    final QQWeiboFriendActivity activity;

    QQWeiboFriendCloseListener(QQWeiboFriendActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
