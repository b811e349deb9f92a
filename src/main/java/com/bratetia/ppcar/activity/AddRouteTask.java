package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CommonRoute;

/**
 * Posts a new route for the current user. RouteAddCallback reports a parsed reply as message 7 or
 * 8.
 */
class AddRouteTask implements Runnable {
    final CommonRoutesActivity activity;
    final CommonRoute route;

    AddRouteTask(CommonRoutesActivity paramCommonRoutesActivity,
                 CommonRoute paramCommonRoute) {
        this.activity = paramCommonRoutesActivity;
        this.route = paramCommonRoute;
    }

    public void run() {
        int i = AppConfig.getInstance().getUserId();
        HttpRequest localHttpRequest = new HttpRequest(
                RequestMethod.POST, "/users/" + i + "/route_add.json");
        // Message 6 goes out only when execute returns false. It carries arg1 0 and the
        // StringBuffer as obj.
        Message localMessage = this.activity.handler.obtainMessage(6);
        localMessage.obj = new StringBuffer();
        if (!localHttpRequest
                .execute(new RouteAddCallback(this.activity, this.route),
                        (StringBuffer) localMessage.obj)) {
            localMessage.arg1 = 0;
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
