/*
 * Receives Tencent Weibo single sign-on outcomes for the profile screen. A passed login writes the
 * token fields into shared persistence under fixed keys, then calls uploadPhoto. A missing Weibo
 * app falls back to in-app authorization with a result. A version mismatch opens the SDK's
 * Authorize screen.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.content.Intent;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class QqAuthListener implements OnAuthListener {
    final ProfileActivity activity;

    QqAuthListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthFail(int arg0, String arg1) {

    }

    @Override
    public void onAuthPassed(String name, WeiboToken token) {
        Context context = this.activity.getApplicationContext();
        // ACCESS_TOKEN is the key both the add-friend and bind buttons read to choose their
        // branch.
        Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
        Util.saveSharePersistent(context, "EXPIRES_IN", String
                .valueOf(token.expiresIn));
        Util.saveSharePersistent(context, "OPEN_ID", token.openID);
        Util.saveSharePersistent(context, "REFRESH_TOKEN", token.refreshToken);
        Util.saveSharePersistent(context, "NAME", name);
        Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
        // The authorize time is stored in whole seconds: 123456789 ms becomes 123456.
        Util.saveSharePersistent(context, "AUTHORIZETIME", String
                .valueOf(System.currentTimeMillis() / 1000l));
        this.activity.uploadPhoto();
    }

    @Override
    public void onWeiBoNotInstalled() {
        // Request code 100 returns the in-app authorization result to the profile activity's
        // onActivityResult.
        Intent intent = new Intent(this.activity, AuthorizeActivity.class);
        this.activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onWeiboVersionMisMatch() {
        Intent intent = new Intent(this.activity, Authorize.class);
        this.activity.startActivity(intent);
    }
}
