/*
 * Confirm button of the Sina Weibo bind dialog: starts Weibo authorization on the profile
 * activity, whose outcome goes to the activity's weiboAuthListener.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class SinaBindPositiveListener implements DialogInterface.OnClickListener {
    final ProfileSinaBindClickListener owner;

    SinaBindPositiveListener(ProfileSinaBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.weibo.authorize(owner.activity, owner.activity.weiboAuthListener);
    }
}
