/*
 * Cancel button of the Sina Weibo bind dialog; its empty body leaves the account unbound.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class SinaBindNegativeListener implements DialogInterface.OnClickListener {
    final ProfileSinaBindClickListener owner;

    SinaBindNegativeListener(ProfileSinaBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
