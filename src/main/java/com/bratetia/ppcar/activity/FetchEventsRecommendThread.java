/*
 * Thread that GETs the recommended-events endpoint using a FavoriteRoutesCallback of list type 1,
 * starting at 0 with page size 16. A parsed reply therefore reaches the activity as code 16 or 17.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FetchEventsRecommendThread extends Thread {
    final CommonRoutesActivity activity;

    public FetchEventsRecommendThread(
            CommonRoutesActivity activity) {
        this.activity = activity;
    }

    public void run() {
        HttpRequest request = new HttpRequest(
                RequestMethod.GET, "/events/recommend.json");
        // When execute returns false, code 15 is sent with arg1 set to 0. Its obj is replaced by
        // the error_other string, read through the static activeContext rather than this activity.
        Message message = this.activity.handler.obtainMessage(15);
        message.obj = new StringBuffer();
        if (!request.execute(new FavoriteRoutesCallback(
                this.activity, 0, 16, 1), (StringBuffer) message.obj)) {
            message.arg1 = 0;
            message.obj =
                    CommonRoutesActivity.activeContext
                            .getString(R.string.error_other);
            this.activity.handler.sendMessage(message);
        }
    }
}
