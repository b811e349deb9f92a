/*
 * Cancel button of the Sina Weibo unbind dialog; the binding stays and the dialog simply closes.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class SinaUnbindNegativeListener implements DialogInterface.OnClickListener {
    final ProfileSinaBindClickListener owner;

    SinaUnbindNegativeListener(ProfileSinaBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
