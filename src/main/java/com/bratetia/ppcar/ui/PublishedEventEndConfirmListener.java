/*
 * Runs when the end-event dialog is confirmed and passes the event code captured by
 * PublishedEventEndClickListener to the fragment's fetchEventDetail; the dialog and button index
 * are not read.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class PublishedEventEndConfirmListener implements DialogInterface.OnClickListener {
    final PublishedEventEndClickListener parent;
    final String eventCode;

    PublishedEventEndConfirmListener(PublishedEventEndClickListener _parent, String eventCode) {
        this.parent = _parent;
        this.eventCode = eventCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.fragment.fetchEventDetail(this.eventCode);
    }
}
