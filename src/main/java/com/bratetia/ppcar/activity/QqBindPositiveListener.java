/*
 * Confirm button of the Tencent Weibo bind dialog: reads the app key and secret from the SDK
 * config and starts authorization through the profile activity.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

import com.tencent.weibo.sdk.android.api.util.Util;

class QqBindPositiveListener implements DialogInterface.OnClickListener {
    final ProfileQqBindClickListener owner;

    QqBindPositiveListener(ProfileQqBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Long.valueOf throws NumberFormatException if APP_KEY is missing or not numeric.
        long mCiient_Id = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
        String mAppkey = Util.getConfig().getProperty("APP_KEY_SEC");
        owner.activity.registerAuth(mCiient_Id, mAppkey);
    }
}
