/*
 * Sina Weibo bind button on the profile screen: loads the stored OAuth2 token and offers to bind
 * when its session is invalid or to unbind when it is valid. The built dialog is kept in the
 * activity's dialog field and shown. Confirming bind starts Weibo authorization, confirming unbind
 * calls fetchAlbum, and both cancel buttons do nothing.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;

class ProfileSinaBindClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileSinaBindClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Oauth2AccessToken token = WeiboTokenStore.loadToken(this.activity);
        // isSessionValid is called directly on the loaded token, so loadToken must return a token
        // object even when nothing is stored.
        if (!token.isSessionValid()) {
            this.activity.dialog = new AlertDialog.Builder(this.activity)
                    .setTitle(this.activity.getString(R.string.app_name_zh))
                    .setMessage(this.activity.getString(R.string.bind_sina_weibo_tip))
                    .setPositiveButton(this.activity.getString(R.string.ok),
                            new SinaBindPositiveListener(this))
                    .setNegativeButton(this.activity.getString(R.string.cancel),
                            new SinaBindNegativeListener(this))
                    .create();
        } else {
            this.activity.dialog = new AlertDialog.Builder(this.activity)
                    .setTitle(this.activity.getString(R.string.app_name_zh))
                    .setMessage(this.activity.getString(R.string.cancel_bind_sina_weibo_tip))
                    .setPositiveButton(this.activity.getString(R.string.ok),
                            new SinaUnbindPositiveListener(this))
                    .setNegativeButton(this.activity.getString(R.string.cancel),
                            new SinaUnbindNegativeListener(this))
                    .create();
        }
        this.activity.dialog.show();
    }
}
