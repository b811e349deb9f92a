/*
 * Handles invitation messages on the main thread. It dismisses the progress dialog and shows the
 * release success toast.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.R;

/**
 * qq微博邀请回调消息处理
 */
class QQWeiboInviteHandler extends Handler
{
    final QQWeiboInvition activity;

    QQWeiboInviteHandler(QQWeiboInvition host)
    {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // Only arg1 1 dismisses the dialog. Any other value leaves the dialog showing.
                if (msg.arg1 == 1)
                {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity.getApplicationContext() , activity.getString(R.string.release_successful), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
