/*
 * Failure callback for the Sina Weibo logout task: whatever code arrives, it clears the stored
 * Weibo token and wipes web cookies, the same local cleanup the handler's unbind message performs.
 * CookieSyncManager is created before its instance is fetched.
 */
package com.bratetia.ppcar.activity;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bratetia.ppcar.task.FailureListener;
import com.bratetia.ppcar.util.WeiboTokenStore;

class SinaLogoutConfirmListener implements FailureListener {
    final ProfileActivity activity;

    SinaLogoutConfirmListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code) {
        WeiboTokenStore.clear(activity);
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }
}
