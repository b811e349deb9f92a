/*
 * Thread that loads a further page of recommended events with FavoriteRoutesCallback list type 2.
 * Results come back as code 19 or 20, or as code 18 with arg1 0 and the error_other string when
 * the request fails.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FetchRecommendEventsThread extends Thread {
    final CommonRoutesActivity activity;
    private int start;

    public FetchRecommendEventsThread(
            CommonRoutesActivity activity, int start) {
        this.start = 0;
        this.activity = activity;
        this.start = start;
    }

    public void run() {
        HttpRequest request = new HttpRequest(
                RequestMethod.GET, "/events/recommend.json");
        Message message = this.activity.handler.obtainMessage(18);
        message.obj = new StringBuffer();
        // Negative offsets are clamped to 0, so start -5 sends start=0 and start 32 sends
        // start=32, each with page_size=16.
        int offset = this.start > 0 ? this.start : 0;
        if (!request.execute(
                new FavoriteRoutesCallback(this.activity, offset, 16, 2),
                (StringBuffer) message.obj)) {
            message.arg1 = 0;
            message.obj =
                    CommonRoutesActivity.activeContext
                            .getString(R.string.error_other);
            this.activity.handler.sendMessage(message);
        }
    }
}
