/*
 * Runnable that POSTs a route_change_name request for one route. It carries the new name and list
 * position into RouteRenameCallback, so that a success can update the right row through code 13.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.ui.CommonRoute;

class RenameRouteTask implements Runnable {
    final CommonRoutesActivity activity;
    final String newName;
    final CommonRoute route;
    final int position;

    RenameRouteTask(CommonRoutesActivity activity, CommonRoute route, String newName, int position) {
        this.activity = activity;
        this.route = route;
        this.newName = newName;
        this.position = position;
    }

    public void run() {
        // getRouteId must parse as an int, or a NumberFormatException ends the run before the
        // request is made.
        int routeId = Integer.parseInt(this.route.getRouteId());
        HttpRequest request = new HttpRequest(RequestMethod.POST, "/users/" + routeId + "/route_change_name.json");
        // Code 12 goes out only when execute returns false, with arg1 0 and obj left as the error
        // buffer.
        Message message = this.activity.handler.obtainMessage(12);
        message.obj = new StringBuffer();
        if (!request.execute(new RouteRenameCallback(this.activity, this.route, this.newName, this.position), (StringBuffer) message.obj)) {
            message.arg1 = 0;
            this.activity.handler.sendMessage(message);
        }
    }
}
