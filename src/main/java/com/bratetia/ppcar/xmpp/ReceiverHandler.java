/*
 * Handler bound to a NotificationReceiver whose handleMessage does nothing, so any message
 * delivered to it is discarded.
 */
package com.bratetia.ppcar.xmpp;

import android.os.Handler;
import android.os.Message;

class ReceiverHandler extends Handler {
    final NotificationReceiver receiver;

    ReceiverHandler(NotificationReceiver receiver){
	super();
	this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg){
    }
}
