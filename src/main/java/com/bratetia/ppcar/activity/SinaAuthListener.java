/*
 * Receives the Sina Weibo authorization outcome for the profile screen. Completion builds an
 * OAuth2 token from the returned bundle and sets it on the activity's weibo object. It saves the
 * token when its session is valid, then requests the user's uid. Cancel, dialog errors and Weibo
 * exceptions only show a toast.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;

class SinaAuthListener implements WeiboAuthListener {
    final ProfileActivity activity;

    SinaAuthListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
        activity.weibo.accessToken = accessToken;
        // Only a valid token is saved, but the uid request below runs either way, using the same
        // token.
        if (accessToken.isSessionValid()) {
            WeiboTokenStore.saveToken(activity, accessToken);
        }

        // SinaUidRequestListener saves the uid and posts message 5 so the profile handler reloads
        // profile info.
        new AccountAPI(accessToken).getUid(new SinaUidRequestListener(this));
    }

    @Override
    public void onError(WeiboDialogError e) {
        Toast.makeText(activity.getApplicationContext(), "Auth error : " + e.getMessage(),
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity.getApplicationContext(), "Auth exception : " + e.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
