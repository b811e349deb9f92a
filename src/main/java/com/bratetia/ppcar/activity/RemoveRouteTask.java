package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.ui.CommonRoute;

class RemoveRouteTask implements Runnable {
    final CommonRoutesActivity activity;
    final CommonRoute route;

    RemoveRouteTask(CommonRoutesActivity paramCommonRoutesActivity,
                    CommonRoute paramCommonRoute) {
        this.activity = paramCommonRoutesActivity;
        this.route = paramCommonRoute;
    }

    public void run() {
        // The route id must be a decimal integer string. Otherwise parseInt throws before any
        // request is made or message sent.
        int i = Integer.parseInt(this.route.getRouteId());
        HttpRequest localHttpRequest = new HttpRequest(
                RequestMethod.POST, "/users/" + i + "/route_remove.json");
        // Message 9 is sent only on execute failure. RouteRemoveCallback reports a parsed reply as
        // 10 or 11.
        Message localMessage = this.activity.handler.obtainMessage(9);
        localMessage.obj = new StringBuffer();
        if (!localHttpRequest
                .execute(new RouteRemoveCallback(this.activity, this.route),
                        (StringBuffer) localMessage.obj)) {
            localMessage.arg1 = 0;
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
