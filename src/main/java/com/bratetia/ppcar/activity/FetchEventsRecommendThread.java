package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

/**
 * Fetches the first 16 recommended events. List type 1 makes the callback report 16 on success and
 * 17 on a server error.
 */
class FetchEventsRecommendThread extends Thread {
    final CommonRoutesActivity activity;

    public FetchEventsRecommendThread(
            CommonRoutesActivity paramCommonRoutesActivity) {
        this.activity = paramCommonRoutesActivity;
    }

    public void run() {
        HttpRequest localHttpRequest = new HttpRequest(
                RequestMethod.GET, "/events/recommend.json");
        // Message 15 is sent only on execute failure. Its text needs a non-null static
        // activeContext.
        Message localMessage = this.activity.handler.obtainMessage(15);
        localMessage.obj = new StringBuffer();
        if (!localHttpRequest.execute(new FavoriteRoutesCallback(
                this.activity, 0, 16, 1), (StringBuffer) localMessage.obj)) {
            localMessage.arg1 = 0;
            localMessage.obj =
                    CommonRoutesActivity.activeContext
                            .getString(R.string.error_other);
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
