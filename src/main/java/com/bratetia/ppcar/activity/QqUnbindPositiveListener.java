/*
 * Confirm button of the Tencent Weibo unbind dialog: calls the profile activity's deletePhoto
 * method and does nothing else.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class QqUnbindPositiveListener implements DialogInterface.OnClickListener {
    final ProfileQqBindClickListener owner;

    QqUnbindPositiveListener(ProfileQqBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deletePhoto();
    }
}
