/*
 * Runnable that POSTs a route_remove request. RouteRemoveCallback builds the body and reports code
 * 10 or 11 to CommonRoutesActivity.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.ui.CommonRoute;

class RemoveRouteTask implements Runnable {
    final CommonRoutesActivity activity;
    final CommonRoute route;

    RemoveRouteTask(CommonRoutesActivity activity,
                    CommonRoute route) {
        this.activity = activity;
        this.route = route;
    }

    public void run() {
        // The route id must be a decimal integer string, because it forms the path segment;
        // otherwise parseInt throws before any request is made.
        int routeId = Integer.parseInt(this.route.getRouteId());
        HttpRequest request = new HttpRequest(
                RequestMethod.POST, "/users/" + routeId + "/route_remove.json");
        // Code 9 is sent only when execute returns false, with arg1 0 and obj still holding the
        // error buffer.
        Message message = this.activity.handler.obtainMessage(9);
        message.obj = new StringBuffer();
        if (!request
                .execute(new RouteRemoveCallback(this.activity, this.route),
                        (StringBuffer) message.obj)) {
            message.arg1 = 0;
            this.activity.handler.sendMessage(message);
        }
    }
}
