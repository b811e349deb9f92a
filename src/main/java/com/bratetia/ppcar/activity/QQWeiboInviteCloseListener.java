/*
 * Closes the QQ Weibo invitation screen.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

/**
 * 关闭处理器
 */
class QQWeiboInviteCloseListener implements View.OnClickListener
{
    final QQWeiboInvition activity;

    QQWeiboInviteCloseListener(QQWeiboInvition host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
