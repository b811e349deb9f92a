/*
 * Runs when the cancel-favorite dialog is confirmed. It passes the event code and position
 * captured by CancelFavoriteClickListener to the fragment's sendEventAction.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class CancelFavoriteConfirmListener implements DialogInterface.OnClickListener {
    final CancelFavoriteClickListener parent;
    final String eventCode;
    final int position;

    CancelFavoriteConfirmListener(CancelFavoriteClickListener _parent, String
            eventCode, int position) {
        this.parent = _parent;
        this.eventCode = eventCode;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are not read, because this listener is attached only to the
        // positive button.
        this.parent.fragment.sendEventAction(this.eventCode, this.position);
    }
}
