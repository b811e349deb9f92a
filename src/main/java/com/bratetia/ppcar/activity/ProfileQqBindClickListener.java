/*
 * Tencent Weibo bind button on the profile screen: picks a bind or an unbind confirmation dialog
 * from the stored access token, keeps it in the activity's dialog field and shows it. Confirming a
 * bind starts authorization through registerAuth, confirming an unbind calls deletePhoto, and both
 * cancel buttons do nothing.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;
import com.tencent.weibo.sdk.android.api.util.Util;

class ProfileQqBindClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileQqBindClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String accessToken = Util.getSharePersistent(this.activity.getApplicationContext(),
                "ACCESS_TOKEN");
        // The bind dialog is chosen only for a non-null, empty token; null or any non-empty token
        // leads to the unbind dialog.
        if (accessToken != null && accessToken.isEmpty()) {
            this.activity.dialog = new AlertDialog.Builder(this.activity)
                    .setTitle(this.activity.getString(R.string.app_name_zh))
                    .setMessage(this.activity.getString(R.string.bind_qq_weibo_tip))
                    .setPositiveButton(this.activity.getString(R.string.ok),
                            new QqBindPositiveListener(this))
                    .setNegativeButton(this.activity.getString(R.string.cancel),
                            new QqBindNegativeListener(this))
                    .create();
        } else {
            this.activity.dialog = new AlertDialog.Builder(this.activity)
                    .setTitle(this.activity.getString(R.string.app_name_zh))
                    .setMessage(this.activity.getString(R.string.cancel_bind_qq_weibo_tip))
                    .setPositiveButton(this.activity.getString(R.string.ok),
                            new QqUnbindPositiveListener(this))
                    .setNegativeButton(this.activity.getString(R.string.cancel),
                            new QqUnbindNegativeListener(this))
                    .create();
        }
        this.activity.dialog.show();
    }
}
