/*
 * Dialog click handler that logs the user out through the owning LogoutClickListener's activity,
 * whichever button fired it.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final LogoutClickListener owner;

    ConfirmDialogClickListener(LogoutClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.logout();
    }
}
