/*
 * Confirm button of the Sina Weibo unbind dialog: calls the profile activity's fetchAlbum method
 * and nothing more.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class SinaUnbindPositiveListener implements DialogInterface.OnClickListener {
    final ProfileSinaBindClickListener owner;

    SinaUnbindPositiveListener(ProfileSinaBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.fetchAlbum();
    }
}
