package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

/**
 * Background job that asks for the current user's favorite routes. FavoriteRoutesCallback gets
 * list type 0, start 0 and page size 16.
 */
class FetchFavoriteRoutesTask implements Runnable {
    final CommonRoutesActivity activity;

    FetchFavoriteRoutesTask(CommonRoutesActivity paramCommonRoutesActivity) {
        this.activity = paramCommonRoutesActivity;
    }

    public void run() {
        int i = AppConfig.getInstance().getUserId();
        HttpRequest localHttpRequest = new HttpRequest(
                RequestMethod.GET, "/users/" + i
                + "/favorite_routes.json");
        // Message 0 is sent only when execute returns false. A parsed reply is reported by the
        // callback as message 1 or 2.
        Message localMessage = this.activity.handler.obtainMessage(0);
        // The same buffer object is handed to execute. On failure it is replaced by a localized
        // error string.
        localMessage.obj = new StringBuffer();
        if (!localHttpRequest.execute(new FavoriteRoutesCallback(
                this.activity, 0, 16, 0), (StringBuffer) localMessage.obj)) {
            localMessage.arg1 = 0;
            localMessage.obj = this.activity.getString(R.string.error_other);
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
