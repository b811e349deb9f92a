/*
 * Cancel button of the Tencent Weibo bind dialog; it leaves the account unbound, and the dialog
 * closes on its own.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class QqBindNegativeListener implements DialogInterface.OnClickListener {
    final ProfileQqBindClickListener owner;

    QqBindNegativeListener(ProfileQqBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
