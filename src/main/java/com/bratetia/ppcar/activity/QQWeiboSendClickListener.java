/*
 * Posts the text in the invitation input as a QQ Weibo message, using the stored access token and
 * the configured position, and shows a wait dialog until the callback answers.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;

class QQWeiboSendClickListener implements View.OnClickListener
{
    final QQWeiboInvition activity;

    QQWeiboSendClickListener(QQWeiboInvition host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        // The token is read from the SDK's shared persistent storage.
        String token = Util.getSharePersistent(activity.getApplicationContext(), "ACCESS_TOKEN");
        // 声明对象WeiboAPI :微博操作接口
        if (token != null && !token.isEmpty())
        {
            // The dialog is stored on the activity so the result callback can dismiss it.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.setTitle(activity.getString(R.string.capital_dialog_wait_tip));
            activity.progressDialog.show();
            AccountModel account = new AccountModel(token);
            WeiboAPI weiboAPI = new WeiboAPI(account);
            String content = activity.inputEdit.getText().toString();
            // The longitude and latitude come from AppConfig, and the result goes to the
            // activity's callback.
            weiboAPI.addWeibo(activity.context, content, "json", AppConfig.getInstance().getLongitude(),
                    AppConfig.getInstance().getLatitude(), 0, 0, activity.callback, null, 4);
        }

    }
}
