package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.ui.CommonRoute;

/**
 * Renames a route on the server. position and newName are only passed through to the bundle of
 * message 13.
 */
class RenameRouteTask implements Runnable {
    final CommonRoutesActivity activity;
    final String newName;
    final CommonRoute route;
    final int position;

    RenameRouteTask(CommonRoutesActivity paramCommonRoutesActivity, CommonRoute paramCommonRoute, String paramString, int paramInt) {
        this.activity = paramCommonRoutesActivity;
        this.route = paramCommonRoute;
        this.newName = paramString;
        this.position = paramInt;
    }

    public void run() {
        // The route id must parse as an integer. A non-numeric id throws here before any request.
        int i = Integer.parseInt(this.route.getRouteId());
        HttpRequest localHttpRequest = new HttpRequest(RequestMethod.POST, "/users/" + i + "/route_change_name.json");
        // Message 12 is sent only on execute failure. The callback reports 13 on success and 14 on
        // a server error.
        Message localMessage = this.activity.handler.obtainMessage(12);
        localMessage.obj = new StringBuffer();
        if (!localHttpRequest.execute(new RouteRenameCallback(this.activity, this.route, this.newName, this.position), (StringBuffer) localMessage.obj)) {
            localMessage.arg1 = 0;
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
