/*
 * Cancel button of the Tencent Weibo unbind dialog; it leaves the binding in place and only lets
 * the dialog close.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class QqUnbindNegativeListener implements DialogInterface.OnClickListener {
    final ProfileQqBindClickListener owner;

    QqUnbindNegativeListener(ProfileQqBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
