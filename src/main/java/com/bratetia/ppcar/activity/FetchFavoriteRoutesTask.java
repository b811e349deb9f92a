/*
 * Runnable that GETs the current user's favorite routes using FavoriteRoutesCallback list type 0,
 * with start 0 and page size 16, so replies arrive as code 1 or 2.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class FetchFavoriteRoutesTask implements Runnable {
    final CommonRoutesActivity activity;

    FetchFavoriteRoutesTask(CommonRoutesActivity activity) {
        this.activity = activity;
    }

    public void run() {
        int userId = AppConfig.getInstance().getUserId();
        HttpRequest request = new HttpRequest(
                RequestMethod.GET, "/users/" + userId
                + "/favorite_routes.json");
        // Code 0 is sent only when execute returns false. Its obj is then swapped from the error
        // buffer to the error_other string, so the buffer's text is not passed on.
        Message message = this.activity.handler.obtainMessage(0);
        message.obj = new StringBuffer();
        if (!request.execute(new FavoriteRoutesCallback(
                this.activity, 0, 16, 0), (StringBuffer) message.obj)) {
            message.arg1 = 0;
            message.obj = this.activity.getString(R.string.error_other);
            this.activity.handler.sendMessage(message);
        }
    }
}
