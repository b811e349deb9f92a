/*
 * Reads the phone contacts into the activity's shared inviteText field off the UI thread, then
 * posts code 1 so that the handler calls refreshContacts.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

class LoadContactsTask implements Runnable {
    final ContactsFriendActivity activity;

    LoadContactsTask(ContactsFriendActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.inviteText = this.activity.readPhoneContacts();
        Message message = this.activity.handler.obtainMessage(1);
        this.activity.handler.sendMessage(message);
    }
}
