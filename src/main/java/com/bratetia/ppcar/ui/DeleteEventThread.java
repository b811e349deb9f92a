/*
 * Sends the delete-event POST off the UI thread using a DeleteEventRequest. It then posts message
 * 8 to the fragment's handler, with arg1 set to 1 on success or 0 on failure, and obj holding the
 * buffer that receives any server error text.
 */
package com.bratetia.ppcar.ui;

import android.os.Message;
import android.util.Log;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

import java.nio.channels.ClosedByInterruptException;

/**
 * Delete Event thread
 */
class DeleteEventThread extends Thread {
    final MyEventFragment fragment;
    /**
     * Holds the event code passed to the constructor.
     */
    final String content;

    DeleteEventThread(MyEventFragment _outer, String eventCode) {
        this.fragment = _outer;
        this.content = eventCode;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = new HttpRequest(RequestMethod.POST, "/events/delete_event.json");
            Message message = this.fragment.handler.obtainMessage(8);
            message.obj = new StringBuffer();

            if (request.execute(new DeleteEventRequest(this.fragment, this
                    .content), (StringBuffer) message.obj))
                message.arg1 = 1;
            else
                message.arg1 = 0;

            this.fragment.handler.sendMessage(message);
        } catch (Exception ex) {
            if ((ex instanceof InterruptedException) || (ex instanceof ClosedByInterruptException))
                Log.w("load thread", "Thread was broken!");
            else
                Log.e("load thread", "Thread stopped abnormally!");
        }
    }
}
