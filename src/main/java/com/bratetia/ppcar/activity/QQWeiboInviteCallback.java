/*
 * Receives the result of the QQ Weibo post and reports it with a toast.
 */
package com.bratetia.ppcar.activity;

import android.widget.Toast;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

class QQWeiboInviteCallback implements HttpCallback
{
    final QQWeiboInvition activity;

    QQWeiboInviteCallback(QQWeiboInvition host)
    {
        activity = host;
    }

    @Override
    public void onResult(Object object)
    {
        ModelResult mResult = (ModelResult) object;
        // The dialog is dismissed only if it exists and is showing, so a callback with no dialog
        // does not fail.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
        // A null result is reported as an exception, and anything else as success.
        if (mResult != null)
        {
            Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(activity, "发生异常", Toast.LENGTH_SHORT).show();
        }
    }
}
