package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final LogoutClickListener owner;

    ConfirmDialogClickListener(LogoutClickListener paramLogoutClickListener) {
        this.owner = paramLogoutClickListener;
    }

    /**
     * The clicked button index is ignored. Any click on this dialog logs out through the owner's
     * activity.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.owner.activity.logout();
    }
}
