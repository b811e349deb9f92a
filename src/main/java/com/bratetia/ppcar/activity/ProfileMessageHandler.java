/*
 * Runs on the profile activity's handler and turns message codes sent by callbacks into UI and
 * account changes. The codes dismiss the progress dialog, refresh the profile and photos, and
 * report Sina Weibo bind and unbind. They also reload profile info after a Sina uid is saved and
 * report Tencent Weibo bind and unbind. Unknown codes are ignored.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.api.AccountAPI;

class ProfileMessageHandler extends Handler {
    final ProfileActivity activity;

    ProfileMessageHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 dismisses the progress dialog, which must already exist on the activity.
            case 0:
                activity.progressDialog.dismiss();
                break;
            case 2:
                activity.populateProfile();
                activity.populatePhotos();
                break;
            case 3:
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.sina_weibo_bind_successful), Toast.LENGTH_LONG)
                        .show();
                activity.snWeiboIcon.setBackgroundResource(R.drawable.ic_sina);
                break;
            // Code 4 unbinds Sina Weibo: it swaps in the unbound icon, asks the server to end the
            // session, then clears web cookies and the local token store.
            case 4:
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.not_bind_successful), Toast.LENGTH_LONG)
                        .show();
                activity.snWeiboIcon.setBackgroundResource(R.drawable.ic_sina_1);
                // The token is loaded before WeiboTokenStore.clear runs below;
                // SinaEndSessionRequestListener shows its own toast when the call completes.
                new AccountAPI(WeiboTokenStore.loadToken(activity))
                        .endSession(new SinaEndSessionRequestListener(this));
                // CookieSyncManager must be created before getInstance is called on it.
                CookieSyncManager.createInstance(activity);
                CookieSyncManager.getInstance().startSync();
                CookieManager.getInstance().removeAllCookie();
                WeiboTokenStore.clear(activity);
                break;
            // Code 5 is posted by SinaUidRequestListener after the Sina uid is saved.
            case 5:
                activity.fetchProfileInfo();
                break;
            case 1024:
                activity.snTencentIcon.setBackgroundResource(R.drawable.ic_tencent);
                Toast
                        .makeText(activity.getApplicationContext(),
                                activity.getString(R.string.qq_weibo_bind_successful),
                                Toast.LENGTH_LONG).show();
                break;
            // Code 1025 unbinds Tencent Weibo by clearing the SDK's shared persistence, which
            // holds the ACCESS_TOKEN the add-friend and bind buttons read.
            case 1025:
                activity.snTencentIcon.setBackgroundResource(R.drawable.ic_tencent_1);
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.not_bind_successful), Toast.LENGTH_LONG)
                        .show();
                Util.clearSharePersistent(activity.getApplicationContext());
                break;
        }
    }
}
