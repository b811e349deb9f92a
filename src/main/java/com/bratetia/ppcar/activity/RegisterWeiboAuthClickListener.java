/*
 * Starts Weibo authorization for registration after clearing stored web cookies.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bratetia.ppcar.auth.WeiboAuthHandler;

class RegisterWeiboAuthClickListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterWeiboAuthClickListener(RegisterActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(android.view.View v)
    {
        // CookieSyncManager.createInstance must run before getInstance is called.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
        CookieManager cm = CookieManager.getInstance();
        // Removing all cookies makes the authorization page start without an earlier web session.
        cm.removeAllCookie();
        // The result is reported through the activity's handler, with the value 1 passed to
        // WeiboAuthHandler.
        activity.weiboApi.authorize(activity, new WeiboAuthHandler(activity,
                activity.handler , 1 , activity.weiboApi));
    }
}
