package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

/**
 * Fetches one page of recommended events. List type 2 makes the callback report 19 on success and
 * 20 on a server error.
 */
class FetchRecommendEventsThread extends Thread {
    final CommonRoutesActivity activity;
    private int start;

    public FetchRecommendEventsThread(
            CommonRoutesActivity paramCommonRoutesActivity, int paramInt2) {
        this.start = 0;
        this.activity = paramCommonRoutesActivity;
        this.start = paramInt2;
    }

    public void run() {
        HttpRequest localHttpRequest = new HttpRequest(
                RequestMethod.GET, "/events/recommend.json");
        Message localMessage = this.activity.handler.obtainMessage(18);
        localMessage.obj = new StringBuffer();
        // Negative offsets are clamped to 0. For example, start -5 requests from 0, while start 32
        // stays 32.
        int i = this.start > 0 ? this.start : 0;
        if (!localHttpRequest.execute(
                new FavoriteRoutesCallback(this.activity, i, 16, 2),
                (StringBuffer) localMessage.obj)) {
            localMessage.arg1 = 0;
            // The failure text comes from the static activeContext, so it must be set before this
            // thread runs.
            localMessage.obj =
                    CommonRoutesActivity.activeContext
                            .getString(R.string.error_other);
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
